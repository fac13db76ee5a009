/*
 * Tests the splash activation flow and the trial notices on the splash and on Home. account builds
 * a panel licence reply as JSON, with a chosen is_trial and an expired or "200" statusCode, and
 * parses it with Gson into the app's model. trialDialog sends that reply through OldAuthTask as
 * the splash does and returns the Trial fragment. Home receives the account through
 * AppSession.openHome and shows its notice under a tag produced by StringDecoder. The notice's
 * positive button must finish the activity when the account is expired and continue or stay open
 * otherwise.
 */
package com.ixbeza.iboplayerpro.activities;

import static com.ixbeza.iboplayerpro.AppSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.home.HomeBaseActivity;
import app.home.OldAuthTask;
import app.strings.StringDecoder;

import com.google.gson.Gson;
import com.ixbeza.iboplayerpro.AppSession;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;
import com.ixbeza.legendpro.R;

import kotlin.jvm.internal.Ref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Licence refused, activation screen and code entry; the trial notice on the splash and on Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
    }

    /** The panel's answer for a trial device: statusCode carries the app's "expired" value when expired. */
    static IboOldUserInfoModel account(int isTrial, boolean expired) {
        // The expired value is produced at run time by the app's own StringDecoder; any reply that
        // is not expired uses "200".
        String status = expired ? StringDecoder.decode("ScKit-0b5c9e9c47e4e68192fc2416c3c02df6", "ScKit-eb3c23223e902cf8") : "200";
        // device_key 765432 is what both notices must show in their mac_id text, and urls holds
        // the Xtream playlist x1 so a continued start has content to load.
        String json = "{\"status\":true,\"statusCode\":\"" + status + "\",\"data\":{\"device_id\":\"dev-7\",\"device_key\":765432,"
                + "\"expiry_date\":\"2030-01-01\",\"is_trial\":" + isTrial + ",\"status\":1,\"mac_address\":\"aa:bb:cc:dd:ee:ff\","
                + "\"urls\":[" + AppSession.xtreamPlaylist("x1") + "]}}";
        return new Gson().fromJson(json, IboOldUserInfoModel.class);
    }

    static int progress(SplashActivityK splash) {
        // Returns GONE or VISIBLE, which tells whether a login request is shown as running.
        return splash.findViewById(R.id.splash_progress).getVisibility();
    }

    @Test
    public void refusedLicenceEndsOnActivationAndCodesAreChecked() {
        SplashActivityK splash = AppSession.openSplash();
        Fragment activate = splash.getSupportFragmentManager().findFragmentByTag("Activate");
        // With no account, the splash stops on the Activate notice, with the spinner hidden and
        // the code entry visible.
        assertEquals(splash.getString(R.string.activation_title), text(activate.requireView(), R.id.activation_title));
        assertEquals(View.GONE, progress(splash));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.login_button).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.user_name).getVisibility());

        // Activate closes the notice and leaves the code entry open.
        activate.requireView().findViewById(R.id.activate_button).performClick();
        AppSession.idle();
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("Activate"));
        assertFalse(splash.isFinishing());

        // The device identity the login sends (a host without eth0/wlan0 has none).
        if (HomeBaseActivity.activationCode == null || HomeBaseActivity.activationCode.isEmpty()) {
            HomeBaseActivity.activationCode = "02:00:00:00:00:01";
        }
        // Empty field -> message, no spinner left running.
        splash.findViewById(R.id.login_button).performClick();
        AppSession.idle();
        // An empty code gives the toast and leaves the spinner hidden.
        assertEquals(splash.getString(R.string.enter_activation_code), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress(splash));

        // A typed code goes to the panel, which refuses it.
        ((TextView) splash.findViewById(R.id.user_name)).setText("12345");
        splash.findViewById(R.id.login_button).performClick();
        // Checked before any idling, so the spinner is shown during the click itself.
        assertEquals(View.VISIBLE, progress(splash));
        // The panel refuses 12345: the failure toast appears, the spinner is hidden again and no
        // activity is started.
        AppSession.waitFor(() -> splash.getString(R.string.activation_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, progress(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** The licence reply of a trial account, routed the way the splash routes it. */
    static Fragment trialDialog(SplashActivityK splash, IboOldUserInfoModel account) {
        // OldAuthTask receives the reply in a Kotlin Ref.ObjectRef holder, whose element must be
        // set before run().
        Ref.ObjectRef<IboOldUserInfoModel> reply = new Ref.ObjectRef<>();
        reply.element = account;
        // run() is called directly on the test thread; idle then lets any resulting fragment
        // transaction complete before the Trial lookup.
        new OldAuthTask(reply, splash, true).run();
        AppSession.idle();
        Fragment trial = splash.getSupportFragmentManager().findFragmentByTag("Trial");
        assertNotNull(trial);
        return trial;
    }

    @Test
    public void splashTrialOkClosesWhenExpiredAndContinuesOtherwise() {
        SplashActivityK expired = AppSession.openSplash();
        Fragment trial = trialDialog(expired, account(1, true));
        assertTrue(text(trial.requireView(), R.id.mac_id).contains("765432"));
        // An expired trial shows an empty message body.
        assertEquals("", text(trial.requireView(), R.id.dialog_message));
        trial.requireView().findViewById(R.id.positive_button).performClick();
        AppSession.idle();
        // OK on the expired notice finishes the splash without starting Home.
        assertTrue(expired.isFinishing());
        assertNull(shadowOf(expired).getNextStartedActivity());

        SplashActivityK running = AppSession.openSplash();
        trial = trialDialog(running, account(1, false));
        // A running trial shows a message, and OK continues to MainActivity with x1's content
        // loaded.
        assertFalse(text(trial.requireView(), R.id.dialog_message).trim().isEmpty());
        trial.requireView().findViewById(R.id.positive_button).performClick();
        assertEquals(MainActivity.class.getName(), AppSession.nextStarted(running).getComponent().getClassName());
        assertEquals(PlaylistLoadTest.count("live_streams"), app.stream.RepositoryProvider.repository.liveStreams.size());
    }

    @Test
    public void homeShowsTrialNoticeForIsTrialZero() {
        // The tag of Home's notice, produced the same way as the expired status.
        String tag = StringDecoder.decode("ScKit-7eb65ca06e21629fd695491c0958c694", "ScKit-eb3c23223e902cf8");
        MainActivity home = AppSession.openHome(account(0, false));
        Fragment trial = home.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(trial);
        assertTrue(text(trial.requireView(), R.id.mac_id).contains("765432"));
        trial.requireView().findViewById(R.id.positive_button).performClick();
        AppSession.idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(tag));
        // OK on a notice that has not expired only dismisses it, and Home stays open.
        assertFalse(home.isFinishing());

        MainActivity expired = AppSession.openHome(account(0, true));
        trial = expired.getSupportFragmentManager().findFragmentByTag(tag);
        trial.requireView().findViewById(R.id.positive_button).performClick();
        AppSession.idle();
        // When the account is expired, OK on Home's notice finishes the activity.
        assertTrue(expired.isFinishing());

        // Any other account (AppSession's is_trial 2) gets no notice.
        assertNull(AppSession.openHome().getSupportFragmentManager().findFragmentByTag(tag));
    }
}
