package com.ixbeza.iboplayerpro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.home.HomeBaseActivity;
import app.stream.RepositoryProvider;
import app.ui2.PreferenceStore;
import app.url.UrlConstants;

import com.google.gson.Gson;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.activities.SplashActivityK;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import Ld.e.v.e.l.o.p.e.d.b.y.b.o.x.b.r.a.p.k.s.r.e.b.r.a.n.d.Boom;
import stubserver.StubServer;
import unnamed.SHADEEDSettings;

/**
 * Shared set-up of the app's tests: the stand-in panel and Xtream server on this machine, a licensed
 * profile of the test's own (the panel stand-in refuses every licence call), and waiting for the
 * app's background work on the main looper.
 */
public final class AppSession {

    public static HttpServer server;
    public static String base;

    private AppSession() {
    }

    /** Starts the stand-ins once per test JVM and clears the app's static session state. */
    public static void begin() throws Exception {
        synchronized (AppSession.class) {
            if (server == null) {
                server = StubServer.start(0);
                base = "http://127.0.0.1:" + server.getAddress().getPort();
            }
        }
        SHADEEDSettings.PanelKey = base + "/";
        RepositoryProvider.repository = null;
        PreferenceStore.instance = null;
        IBOApplication.userInfo = null;
        ApiClient.playlistChanged = true;
        UrlConstants.baseUrl = null;
        HomeBaseActivity.sessionId = "1";
        HomeBaseActivity.parentalControl.enabled = false;
        HomeBaseActivity.downloadState.isDownloading = false;
        // screens left open by earlier tests keep their key receivers in this process-wide singleton
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    public static String xtreamPlaylist(String id) {
        return "{\"_id\":\"" + id + "\",\"playlist_name\":\"Demo TV\",\"url\":\"" + base
                + "/get.php?username=demo&password=demo&type=m3u_plus\"}";
    }

    public static String m3uPlaylist(String id) {
        return "{\"_id\":\"" + id + "\",\"playlist_name\":\"Demo List\",\"url\":\"" + base + "/playlist.m3u\"}";
    }

    /** An activated, non-trial account with the given playlist entries (JSON objects). */
    public static IboOldUserInfoModel profile(String... urls) {
        String json = "{\"status\":true,\"statusCode\":\"200\",\"data\":{\"device_id\":\"dev-42\",\"device_key\":123456,"
                + "\"expiry_date\":\"2030-01-01\",\"is_trial\":2,\"status\":1,\"mac_address\":\"aa:bb:cc:dd:ee:ff\","
                + "\"themes\":[{\"name\":\"Ocean\",\"url\":\"" + base + "/none.png\"}],\"urls\":["
                + String.join(",", urls) + "]}}";
        return new Gson().fromJson(json, IboOldUserInfoModel.class);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's IO work runs on real threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in time");
    }

    /** The launcher as the user meets it: the licence check runs against the panel stand-in. */
    public static SplashActivityK openSplash() {
        SplashActivityK splash = Robolectric.buildActivity(SplashActivityK.class).setup().get();
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("Activate") != null);
        return splash;
    }

    /** Past the licence check with the given profile: the splash loads the playlist and opens Home. */
    public static MainActivity openHome(IboOldUserInfoModel profile) {
        SplashActivityK splash = openSplash();
        splash.handleUserInfo(profile, false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
        idle();
        awaitPanelCalls();
        return home;
    }

    /**
     * Waits until the panel calls on their way (Home's message poll) are answered and runs what the
     * answers posted, so that no answer reaches the main looper after the test has ended.
     */
    public static void awaitPanelCalls() {
        try {
            InvocationHandler calls = Proxy.getInvocationHandler(ApiClient.getInstance(Boom.resolve(SHADEEDSettings.PanelKey)).service);
            Field retrofit = calls.getClass().getDeclaredField("this$0");
            retrofit.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) ((Retrofit) retrofit.get(calls)).callFactory()).dispatcher();
            waitFor(() -> dispatcher.runningCallsCount() == 0);
            idle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen a splash starts, once the playlist load it started has ended. */
    public static Intent nextStarted(SplashActivityK splash) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Live TV, movies and series of an Xtream account arrive in the background after Home opens.
        waitFor(() -> !HomeBaseActivity.downloadState.isDownloading);
        return next[0];
    }

    public static MainActivity openHome() {
        return openHome(profile(xtreamPlaylist("x1")));
    }

    /** Lays a view out as on a 1920x1080 screen, so that its lists create their rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1920, 1080);
        idle();
    }

    /** The row of a list at an adapter position, after a layout pass. */
    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks a row the way the user's OK does (ItemClickSupport listens on the row views). */
    public static void click(RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
    }

    public static Fragment shown(MainActivity home) {
        idle();
        return home.getSupportFragmentManager().findFragmentById(com.ixbeza.legendpro.R.id.fragment_layout);
    }

    /** The text of the TextView with the given id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first EditText in a view tree (a dialog's input box). */
    public static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the PIN into the latest alert dialog and presses its OK button. */
    public static AlertDialog enterPin(String pin) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        editText(dialog.getWindow().getDecorView()).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }
}
