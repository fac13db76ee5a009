/*
 * Base for the home screens. On creation it loads the preference store, records today's date text
 * and connects to the app's realtime store. It then listens on the ibo_app/restart node, so a
 * later change there relaunches the app from the splash screen. Static helpers filter stream and
 * category lists by category id or hidden flag and can sort them through the repository. Static
 * fields hold session data, last-viewed names, and parental and download state, shared by every
 * subclass instance in the process.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import realtimestore.StoreSnapshot;

import app.stream.RepositoryProvider;
import app.stream.StreamCategory;
import app.stream.StreamInfo;
import app.ui2.PreferenceStore;

import appcore.CoreApp;

import androidx.appcompat.app.AppCompatActivity;

import com.ixbeza.iboplayerpro.activities.SplashActivityK;

import realtimestore.RealtimeStore;
import realtimestore.StoreChangeListener;
import realtimestore.StoreComponent;
import realtimestore.StoreError;
import realtimestore.StoreException;
import realtimestore.StoreReference;

import storeutil.LocationParser;
import storeutil.ParsedLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

@SuppressLint("SimpleDateFormat")
public abstract class HomeBaseActivity extends AppCompatActivity {
    public static String sessionId = "1";
    public static String lastStreamName = "";
    public static String todayDate = "";
    public StoreReference restartReference;
    public StoreReference appReference;
    public RealtimeStore databaseReference;
    /**
     * Static, so it outlives any single activity instance. restartListener uses it to absorb one
     * data callback and restart on the next.
     */
    public static boolean firstStart = true;
    public static List<ResolveInfo> resolveInfoList;
    public static PreferenceStore database;
    /**
     * Assigned during construction, so it is the activity itself; the restart listener uses it to
     * build its intent and alarm.
     */
    public Context context = this;
    public static String lastChannelName;
    public static String lastCategoryName;
    public static String lastPlaylistName;
    public final String playlistPositionKey = "CURRENT_PLAYLIST_POSITION";
    public final String playlistUrlKey = "PLAYLIST_URL";
    public static String activationCode;
    public static ParentalControl parentalControl = new ParentalControl();
    public static DownloadState downloadState = new DownloadState();
    public HomeUpdateHelper homeUtil = new HomeUpdateHelper(this);
    public HomeUpdateCallback homeCallback = new HomeUpdateCallback(this);

    /**
     * enabled: the current playlist is an Xtream account (stored sort, Sort button, series info screen).
     */
    public static class ParentalControl {
        public boolean enabled;
    }

    /**
     * isDownloading: a playlist module is still being loaded in the background.
     */
    public static class DownloadState {
        public boolean isDownloading;
    }

    public HomeBaseActivity() {}

    /**
     * Keeps the streams whose catId equals categoryId and skips those with a null catId, then
     * sorts that new list in place through the repository, so allStreams keeps its order. For
     * example, with categoryId 5, streams with catId 5, 7 and null yield only the first.
     */
    public static ArrayList<StreamInfo> filterStreams(Context context, ArrayList<StreamInfo> allStreams, int categoryId, int sortType) {
        ArrayList<StreamInfo> streams = new ArrayList<>();
        for (StreamInfo stream : allStreams) {
            Integer catId = stream.catId;
            if (catId != null) {
                if(catId == categoryId) {
                    streams.add(stream);
                }
            }
        }
        // Sort type 116 keeps the streams in their original order
        if(sortType != 116) {
            RepositoryProvider.getRepository(context).sortStreams(streams, sortType);
        }
        return streams;
    }

    /**
     * Logs the incoming size before filtering, then copies the categories whose isHidden is false,
     * in their original order. An empty input gives an empty list.
     */
    public static ArrayList<StreamCategory> filterVisibleCategories(ArrayList<StreamCategory> streamCategories) {
        String tag = "a";
        StringBuilder message = new StringBuilder("refreshedStreamCategoryList: size: ");
        message.append(streamCategories.size());
        Log.i(tag, message.toString());
        ArrayList<StreamCategory> filtered = new ArrayList<>();
        for(StreamCategory streamCategory : streamCategories) {
            if (streamCategory.isHidden) continue;
            filtered.add(streamCategory);
        }
        return filtered;
    }

    /**
     * Streams of hidden categories are dropped and the rest keep their order.
     */
    public static ArrayList<StreamInfo> filterVisibleStreams(ArrayList<StreamInfo> streams) {
        ArrayList<StreamInfo> filtered = new ArrayList<>();
        for (StreamInfo stream : streams) {
            if (!stream.isHidden) {
                filtered.add(stream);
            }
        }
        return filtered;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store is held in a static field, so every class reading database sees the instance
        // assigned by the latest onCreate.
        database = PreferenceStore.getInstance(this.context);
        Calendar calendar = Calendar.getInstance();
        // No Locale is passed, so day and month names follow the device's default locale. The text
        // has an abbreviated weekday, a standalone month name, a two-digit day, the year and a
        // trailing period.
        SimpleDateFormat dateFormat = new SimpleDateFormat("E LLLL dd, yyyy.");
        todayDate = dateFormat.format(calendar.getTime());
        CoreApp app = CoreApp.getInstance();
        app.ensureNotDeleted();
        String databaseUrl = app.options.databaseUrl;
        // Only one thread at a time validates the URL and fetches the store here. An empty URL, or
        // one with a path beyond the root, throws StoreException before any store is obtained.
        synchronized(RealtimeStore.class) {
            if (TextUtils.isEmpty(databaseUrl)) {
                throw new StoreException("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
            }

            ParsedLocation location = LocationParser.parse(databaseUrl);
            if (!location.path.isEmpty()) {
                throw new StoreException("Specified Database URL '" + databaseUrl + "' is invalid. It should point to the root of a Firebase Database but it includes a path: " + location.path.toString());
            }

            Objects.requireNonNull(app, "Provided FirebaseApp must not be null.");
            app.ensureNotDeleted();
            StoreComponent component = app.components.get(StoreComponent.class);
            Objects.requireNonNull(component, "Firebase Database component is not present.");
            this.databaseReference = component.getStore(location.repoInfo);
        }

        // Watches the restart child of the ibo_app node; every value delivered there reaches
        // restartListener.
        this.restartReference = this.databaseReference.getReference("ibo_app").child("restart");
        this.restartReference.addValueEventListener(this.restartListener);

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService("connectivity");
            android.net.NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
            if (mobileInfo == null || mobileInfo.getState() != NetworkInfo.State.CONNECTED) {
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
                if(wifiInfo != null) {
                    NetworkInfo.State state = wifiInfo.getState();
                    NetworkInfo.State state1 = NetworkInfo.State.CONNECTED;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public StoreChangeListener restartListener = new StoreChangeListener() {
        @Override
        public void onCancelled(StoreError error) {}

        @Override
        public void onDataChange(StoreSnapshot snapshot) {
            // The first callback only clears the flag, so one delivery is absorbed before any
            // restart. Each later change takes the else branch.
            if(firstStart) {
                String sessionId = HomeBaseActivity.sessionId;
                Log.i("a", "onDataChange: firstStart = true");
                firstStart = false;
            }
            else {
                String sessionId = HomeBaseActivity.sessionId;
                Log.i("a", "onDataChange: triggering restart");
                firstStart = true;
                // Schedules the splash screen about 50 ms ahead with an RTC_WAKEUP alarm, and
                // System.exit then ends the process so the relaunch starts fresh.
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request
                // code, and FLAG_IMMUTABLE is required on newer Android releases.
                Intent intent = new Intent(context, SplashActivityK.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 50, pendingIntent);
                System.exit(0);
            }
        }
    };
}
