/*
 * Hosts the home screen, swapping section fragments into one container and showing dialogs for
 * exit, trial, notifications and in-progress downloads. onCreate applies the saved theme, may show
 * a trial dialog, starts update checks, shows the menu and registers fragment-result listeners.
 * showFragment routes a numeric id to a cached or new fragment, or to a downloading dialog or a
 * toast when a section has no categories yet. A Handler-driven task polls for panel messages while
 * the activity is resumed; each pause, stop and destroy removes it. Theme and small settings
 * values share one SharedPreferences file.
 */
package com.ixbeza.iboplayerpro.activities;

import Ld.e.v.e.l.o.p.e.d.b.y.b.o.x.b.r.a.p.k.s.r.e.b.r.a.n.d.Boom;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.PanelService;
import app.db.MultiDispatcher;
import app.home.HomeBaseActivity;
import app.home.ExitRequestListener;
import app.home.IboMessagesCallback;
import app.home.UserRequestListener;
import app.api.ApiClient;
import app.stream.RepositoryProvider;
import theme.BackgroundApplier;
import app.ui.CategoriesFragment;
import app.ui.DownloadingLiveTvFragment;
import app.ui.DownloadingMoviesFragment;
import app.ui.DownloadingSeriesFragment;
import app.ui.ExitDialogFragment;
import app.ui.LiveTvFragment;
import app.ui.MenuFragment;
import app.ui.NotificationMessageFragment;
import app.ui.SettingsFragment;
import app.ui.TrialDialogFragment;

import com.ixbeza.iboplayerpro.IBOApplication;
import com.ixbeza.iboplayerpro.fragments.ChangeServerFragment;
import com.ixbeza.iboplayerpro.fragments.MoviesSeriesFragment;
import com.ixbeza.iboplayerpro.fragments.VLCPlayerFragment;
import com.ixbeza.iboplayerpro.models.IboMessagesModel;
import com.ixbeza.iboplayerpro.models.IboNotificationsPostBody;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;
import com.ixbeza.legendpro.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Set;

import app.strings.StringDecoder;

import unnamed.SHADEEDSettings;

public class MainActivity extends HomeBaseActivity
{

    /**
     * Static, so it outlives and is shared by every instance; onKeyDown overwrites it with each
     * ACTION_DOWN event it receives.
     */
    public static KeyEvent lastKeyEvent;

    /**
     * Root layout whose background applyTheme sets; it must be assigned before applyTheme runs.
     */
    public ConstraintLayout mainLayout;

    /**
     * Menu fragment; onBackPressed dereferences it, so it must exist before the first back press.
     */
    public MenuFragment mainFragment;

    /**
     * The section fragments below are created on first use by showFragment and reused afterwards,
     * so each keeps its original arguments.
     */
    public CategoriesFragment liveTvFragment;

    public MoviesSeriesFragment moviesFragment;

    public MoviesSeriesFragment seriesFragment;

    public ChangeServerFragment changeServerFragment;

    public SettingsFragment settingsFragment;

    /**
     * The no-argument constructor binds to the looper of the constructing thread, which for an
     * activity is the main thread, so periodicTask runs there.
     */
    public Handler handler = new Handler();
    public Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            // The request is enqueued asynchronously, so the network work stays off this thread
            // and IboMessagesCallback receives the result.
            retrofit2.Call<IboMessagesModel> call = ((PanelService) ApiClient.getInstance(Boom.resolve(SHADEEDSettings.PanelKey)).service)
                    .getMessages(new IboNotificationsPostBody());
            if (call != null) {
                call.enqueue(new IboMessagesCallback(MainActivity.this));
            }
            // Poll again in 15 minutes
            handler.postDelayed(periodicTask, 900000L);
        }
    };

    /**
     * Packs two strings under two keys into the dialog's arguments; onCreate uses it to show the
     * repository's pending message.
     */
    public final void openWithArgs(String arg1, String arg2) {
        String paramKey1 = StringDecoder.decode("ScKit-66de43965b0f16e2123d2a10939622a4",
                "ScKit-471345a2dd0eb181");
        String paramKey2 = StringDecoder.decode("ScKit-6a09c88874ba3ab46f4b1e31e95544f9",
                "ScKit-471345a2dd0eb181");
        NotificationMessageFragment fragment = new NotificationMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(paramKey1, arg1);
        bundle.putString(paramKey2, arg2);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(),
                StringDecoder.decode("ScKit-b4a1a9e3f055dc19adaa84a11c7e80d90249da17232a88629b259fc29d3ab8d8",
                "ScKit-471345a2dd0eb181"));
    }

    @Override
    public void onBackPressed() {
        // Back from the menu asks for confirmation instead of leaving; any other screen gets the
        // default back handling, which pops the back stack.
        if (mainFragment.isVisible()) {
            FragmentManager manager = getSupportFragmentManager();
            // The result listener is registered before the dialog is shown so its answer is not
            // missed; registering again under the same key replaces the previous listener.
            manager.setFragmentResultListener(StringDecoder.decode("ScKit-e2a618d2abe693f662b13cc9723c5806",
                    "ScKit-471345a2dd0eb181"), this, new ExitRequestListener(this));
            String paramKey1 = StringDecoder.decode("ScKit-66de43965b0f16e2123d2a10939622a4",
                    "ScKit-471345a2dd0eb181");
            String paramKey2 = StringDecoder.decode("ScKit-6a09c88874ba3ab46f4b1e31e95544f9",
                    "ScKit-471345a2dd0eb181");
            ExitDialogFragment dialog = new ExitDialogFragment();
            Bundle bundle = new Bundle();
            // The exit dialog is given empty values under the same two keys openWithArgs uses.
            bundle.putString(paramKey1, "");
            bundle.putString(paramKey2, "");
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(),
                    StringDecoder.decode("ScKit-bcb4c954ab55e69518896a28efbd87af",
                    "ScKit-471345a2dd0eb181"));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViewById, and mainLayout before applyTheme,
        // which uses it.
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mainLayout = findViewById(R.id.main_layout);

        // getSavedThemeIndex returns 0 for the default or a 1-based theme position, which
        // applyTheme shifts back by one.
        applyTheme(getSavedThemeIndex());

        IboOldUserInfoModel userInfo = IBOApplication.userInfo;
        // The dialog is shown only when user info has loaded and is_trial() returns 0; the third
        // argument is whether the status code equals a fixed value.
        if (userInfo != null && userInfo.getData().is_trial() == 0) {
            getSupportFragmentManager().setFragmentResultListener(StringDecoder.decode("ScKit-edca73600db108dcfc6ab475df64b9b4",
                    "ScKit-eb3c23223e902cf8"), this, new UserRequestListener(this));
            TrialDialogFragment.TrialDialogFactory.newInstance(IBOApplication.userInfo.getData().getDevice_key(), 7,
                    IBOApplication.userInfo.getStatusCode()
                    .equals(StringDecoder.decode("ScKit-0b5c9e9c47e4e68192fc2416c3c02df6",
                    "ScKit-eb3c23223e902cf8")))
                    .show(getSupportFragmentManager(),
                    StringDecoder.decode("ScKit-7eb65ca06e21629fd695491c0958c694",
                    "ScKit-eb3c23223e902cf8"));
        }

        // Field inherited from HomeBaseActivity; its use is not shown here.
        firstStart = true;

        homeUtil.updateAppAsync(homeCallback);
        homeUtil.checkVersionForceUpdate(homeCallback);

        // mainFragment must exist before showFragment(0), whose default branch places it in the
        // container.
        mainFragment = new MenuFragment();
        // Id 0 matches no case, so it reaches the final branch and shows the menu.
        showFragment(0);
        getSupportFragmentManager().setFragmentResultListener(StringDecoder.decode("ScKit-edf54b14b02c98643c89cfa609d82550",
                "ScKit-eb3c23223e902cf8"), this, new MultiDispatcher(this));

        // The repository is looked up twice; both calls receive this activity as the context.
        if (RepositoryProvider.getRepository(MainActivity.this).showMessage) {
            String message = RepositoryProvider.getRepository(this).message;
            openWithArgs(StringDecoder.decode("ScKit-d15fea2c6d48ed3d212c060105ab9804",
                    "ScKit-eb3c23223e902cf8"), message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are recorded and forwarded; other actions go straight to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            MainActivity.lastKeyEvent = event;
            // Playback screens receive every non-back key as a local broadcast carrying the key
            // code; the back key still reaches super, which leads to onBackPressed.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof VLCPlayerFragment || getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof LiveTvFragment) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    final Intent intent = new Intent(StringDecoder.decode("ScKit-f805400d78cfd6b069a4215f0bc9e596",
                            "ScKit-eb3c23223e902cf8"));
                    intent.putExtra(StringDecoder.decode("ScKit-ea09133941e55e70ec48e08e77cfc144",
                            "ScKit-eb3c23223e902cf8"), keyCode);
                    // Local broadcast: matching receivers are queued and delivered through the manager's handler
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    // Returning false reports the key as not handled and skips the superclass
                    // handling.
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ids 1 to 3 open live TV, movies and series, 4 server change, 5 settings, 15 to 17
     * downloading dialogs, and any other value the menu. For example showFragment(2) with no movie
     * categories opens the movies downloading dialog while a download runs, and otherwise shows a
     * toast.
     */
    public final void showFragment(int id) {
        FragmentTransaction transaction;
        if (id == 1) {
            // Live TV returns early, so the argument keys decoded below are only computed for the
            // other ids.
            if (RepositoryProvider.getRepository(this).liveCategories.size() > 0) {
                if (liveTvFragment == null) {
                    liveTvFragment = new CategoriesFragment();
                }
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.replace(R.id.fragment_layout, liveTvFragment, null);
                transaction.addToBackStack(null);
                transaction.commit();

            } else if (downloadState.isDownloading) {
                // Falls back to the live TV downloading dialog by recursing with id 15.
                showFragment(15);
            } else {
                Toast.makeText(MainActivity.this, R.string.live_tv_empty_msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String paramKey2 = StringDecoder.decode("ScKit-21a2e7795917a877344b2e895222c493",
                "ScKit-bde178d9d1934248");
        String paramKey1 = StringDecoder.decode("ScKit-10a3ee47e2e7ddcdb24b1f4c5020cfc7",
                "ScKit-bde178d9d1934248");
        if (id == 2) {
            if (RepositoryProvider.getRepository(this).movieCategories.size() > 0) {
                if (moviesFragment == null) {
                    MoviesSeriesFragment fragment = new MoviesSeriesFragment();
                    Bundle bundle = new Bundle();
                    // Movies and series share one fragment class; the value under paramKey1 is the
                    // only difference between the two.
                    bundle.putString(paramKey1,
                            StringDecoder.decode("ScKit-e11fde9372486eb9c24a5ae6c4a45e65",
                            "ScKit-bde178d9d1934248"));
                    bundle.putString(paramKey2, "");
                    fragment.setArguments(bundle);
                    moviesFragment = fragment;
                }
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // Each replace is added to the back stack, so back returns to the previous section
                // instead of leaving the activity.
                transaction.replace(R.id.fragment_layout, moviesFragment, null);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (downloadState.isDownloading) {
                showFragment(16);
            } else {
                Toast.makeText(MainActivity.this, R.string.movies_empty_msg, Toast.LENGTH_SHORT).show();
            }
        } else if (id == 3) {
            if (RepositoryProvider.getRepository(this).seriesCategories.size() > 0) {
                if (seriesFragment == null) {
                    MoviesSeriesFragment fragment = new MoviesSeriesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(paramKey1,
                            StringDecoder.decode("ScKit-d9ffa965a6aa6ae1f5df397ba0df3149",
                            "ScKit-bde178d9d1934248"));
                    bundle.putString(paramKey2, "");
                    fragment.setArguments(bundle);
                    seriesFragment = fragment;
                }
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.replace(R.id.fragment_layout, seriesFragment, null);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (downloadState.isDownloading) {
                showFragment(17);
            } else {
                Toast.makeText(MainActivity.this, R.string.series_empty_msg, Toast.LENGTH_SHORT).show();
            }
        } else if (id == 4) {
            if (changeServerFragment == null) {
                changeServerFragment = new ChangeServerFragment();
            }
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.replace(R.id.fragment_layout, changeServerFragment, null);
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (id == 5) {
            if (settingsFragment == null) {
                SettingsFragment fragment = new SettingsFragment();
                Bundle bundle = new Bundle();
                bundle.putString(paramKey1, "");
                bundle.putString(paramKey2, "");
                fragment.setArguments(bundle);
                settingsFragment = fragment;
            }
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.replace(R.id.fragment_layout, settingsFragment, null);
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (id == 15) {
            DownloadingLiveTvFragment fragment = new DownloadingLiveTvFragment();
            Bundle bundle = new Bundle();
            bundle.putString(paramKey1, "");
            bundle.putString(paramKey2, "");
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), StringDecoder.decode("ScKit-e5225a24398d90e74d8365b6af1cefc4",
                    "ScKit-bde178d9d1934248"));
        } else if (id == 16) {
            DownloadingMoviesFragment fragment = new DownloadingMoviesFragment();
            Bundle bundle = new Bundle();
            bundle.putString(paramKey1, "");
            bundle.putString(paramKey2, "");
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), StringDecoder.decode("ScKit-e5225a24398d90e74d8365b6af1cefc4",
                    "ScKit-bde178d9d1934248"));
        } else if (id == 17) {
            DownloadingSeriesFragment fragment = new DownloadingSeriesFragment();
            Bundle bundle = new Bundle();
            bundle.putString(paramKey1, "");
            bundle.putString(paramKey2, "");
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), StringDecoder.decode("ScKit-23ec5a4451ca78d2f7f463eb5a580561",
                    "ScKit-bde178d9d1934248"));
        } else {
            // The default branch also puts the menu on the back stack, so the first call from
            // onCreate adds one entry.
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.addToBackStack(null);
            transaction.replace(R.id.fragment_layout, mainFragment, null);
            transaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause, onStop and onDestroy all remove the task; removing when nothing is pending is
        // harmless, so repeated calls are fine.
        stopPolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPolling();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the first poll at once; later polls come from the task's own 15-minute reschedule.
        handler.post(periodicTask);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPolling();
    }

    public final void stopPolling() {
        try {
            handler.removeCallbacks(periodicTask);
        } catch (Exception e) {
            Log.i(StringDecoder.decode("ScKit-46e475d5b6ea1e7b7b4b06027742ddea",
                    "ScKit-471345a2dd0eb181"),
                    StringDecoder.decode("ScKit-6b3b3c7a42e4ae75bbb1d3af45c9b382bec5dc8556b449a5d24d198e518af74a51f0b0e6af22d6475902c70ba0c6d71c",
                    "ScKit-471345a2dd0eb181"));
        }
    }

    /**
     * Position 1 is the default gradient, set immediately; any higher value n downloads the image
     * of theme n-1. For example a saved index of 3 fetches the theme at list index 2.
     */
    public void applyTheme(int position) {
        position = position - 1;
        if (position == -1) {

            mainLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.gradient_one));
        } else {
            final int pos = position;
            // The download runs on a new thread because network access is not allowed on the main
            // thread.
            new Thread() {
                @Override
                public void run() {

                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(IBOApplication.userInfo.getData().getThemes().get(pos).getUrl()).openConnection();
                        connection.connect();

                        InputStream input = connection.getInputStream();
                        Bitmap myBitmap = BitmapFactory.decodeStream(input);

                        // The bitmap is wrapped with system resources, so it is scaled with system
                        // display metrics rather than the app's.
                        BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), myBitmap);

                        // The drawable goes to BackgroundApplier, which runs on the main thread,
                        // since views must be changed there.
                        androidx.core.content.ContextCompat.getMainExecutor(MainActivity.this).execute(new BackgroundApplier(MainActivity.this, drawable));

                    } catch (IOException e) {
                        // Only I/O failures are caught here; a failed download leaves the current
                        // background as it is.
                        e.printStackTrace();
                    }
                }

            }.start();
        }
    }

    /**
     * Looks the saved theme name up in the user's theme list and returns its position plus one, or
     * 0 when it is not found or lookup throws, for instance because user info is missing.
     */
    public int getSavedThemeIndex() {

        String savedTheme = getSharedPreferences(StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd",
                "ScKit-e8ad94b5cb2e7bfc"), MODE_PRIVATE)
                .getString(StringDecoder.decode("ScKit-d6235ae78a69a6db39ddc877b0d1fc7cbd2cfd34e0e56c71d213e1f8db6cbad7",
                "ScKit-e8ad94b5cb2e7bfc"),
                StringDecoder.decode("ScKit-b0733970b718156ac92c3df5c07e0b55",
                "ScKit-e8ad94b5cb2e7bfc"));
        int savedThemeIndex = 0;

        try {
            for (int k = 0; k < IBOApplication.userInfo.getData().getThemes().size(); k++) {
                if (IBOApplication.userInfo.getData().getThemes().get(k).getName().equals(savedTheme)) {
                    // The result is offset by one so that 0 can mean the default theme; the first
                    // match wins when names repeat.
                    savedThemeIndex = k + 1;
                    break;
                }
            }
        } catch (Exception e) {
        }


        return savedThemeIndex;
    }

    /**
     * Reads an int from the same preferences file as the theme, defaulting to 0 when absent.
     */
    public int getPrefInt() {
        return getSharedPreferences(StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd",
                "ScKit-e8ad94b5cb2e7bfc"), MODE_PRIVATE)
                .getInt(StringDecoder.decode("ScKit-ae2d521f872a96a28045d8441fe4d90cc72bc5223c9f73914b5d046b53cfaf6f",
                "ScKit-e8ad94b5cb2e7bfc"), 0);
    }

    /**
     * Returns 0 when the key has never been written.
     */
    public long getPrefLong(String keyName) {
        return getSharedPreferences(StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd",
                "ScKit-e8ad94b5cb2e7bfc"), MODE_PRIVATE).getLong(keyName, 0L);
    }

    public void setPrefLong(String keyName, long lastPasueTime) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // following getPrefLong already sees the new value.
        getSharedPreferences(StringDecoder.decode("ScKit-74f83d666338f48cf367b4837c0b67fd",
                "ScKit-e8ad94b5cb2e7bfc"), MODE_PRIVATE).edit().putLong(keyName, lastPasueTime).apply();
    }
}
