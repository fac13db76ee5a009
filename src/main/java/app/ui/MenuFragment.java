/*
 * Main menu screen showing a six-column grid of module tiles, a clock and date refreshed every 20
 * seconds, the stored username, and the account expiry with a days-left count. When the view is
 * created it also starts a public IP lookup through Volley. Separate helpers, requestJson,
 * fetchWeather and UiThreadRunner, send location and weather requests whose results go to separate
 * listener classes. A chosen module is reported to the parent as a fragment result rather than
 * through a direct call.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixbeza.iboplayerpro.fragments.ChangeServerFragment;
import com.ixbeza.legendpro.R;

import app.db.MultiDispatcher;
import app.ui.adapter.ModuleAdapter;
import app.ui2.NetworkUtils;
import app.ui2.ItemClickSupport;
import app.ui2.PreferenceStore;
import app.ui2.WeatherTask;
import app.strings.StringDecoder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

public class MenuFragment extends Fragment implements WeatherTask.WeatherListener {
    public static final int INIT_MARKER = 0;
    /**
     * Applied again as the grid selection in every onResume, so the same tile is selected when the
     * menu comes back.
     */
    public int selectedIndex = 0;
    public Handler handler;
    public TextView timeText, dateText, expiryText;
    public Thread workerThread;
    /**
     * Set in onDestroy. The clock runnable checks it before rescheduling itself, which is what
     * ends the 20-second loop.
     */
    public boolean stopped = false;
    public ChangeServerFragment changeServerFragment;
    public VerticalGridView moduleGridView;
    public SettingsFragment settingsFragment;
    public ItemClickSupport.ItemClickListener moduleSelectionListener = new MultiDispatcher(this);

    public ImageView weatherIcon;
    public TextView cityText;
    public TextView maxTempText;
    public TextView minTempText;
    public TextView weatherConditionText;
    public TextView usernameText;

    public MenuFragment() {
        // Created in the constructor, so it binds to the looper of whichever thread constructs the
        // fragment.
        handler = new Handler();
    }

    /**
     * Sends a GET for a JSON object at url, with the fragment passed to both the success and error
     * listeners. Each call creates a new Volley request queue.
     */
    public static void requestJson(MenuFragment fragment, String url) {
        Objects.requireNonNull(fragment);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new LocationResponseListener(fragment), new ErrorPrintListener(fragment));
        Volley.newRequestQueue(fragment.requireContext()).add(request);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        final ImageView logo = (ImageView) rootView.findViewById(R.id.logo_image_view);
        final TextView logoTitle = (TextView) rootView.findViewById(R.id.logo_title);
        final TextView logoCaption = (TextView) rootView.findViewById(R.id.logo_caption);
        weatherIcon = (ImageView) rootView.findViewById(R.id.weather_icon2);
        cityText = (TextView) rootView.findViewById(R.id.city2);
        maxTempText = (TextView) rootView.findViewById(R.id.max_weather_temp2);
        minTempText = (TextView) rootView.findViewById(R.id.min_weather_temp2);
        weatherConditionText = (TextView) rootView.findViewById(R.id.weather_con2);
        timeText = (TextView) rootView.findViewById(R.id.showtime);
        dateText = (TextView) rootView.findViewById(R.id.showdate);
        usernameText = (TextView) rootView.findViewById(R.id.username_tv);
        expiryText = (TextView) rootView.findViewById(R.id.expiry_date);
        // Six icons, matching the six columns set on the grid below.
        int menuIcons[] = {
                R.drawable.ibpro_live_tv,
                R.drawable.ibpro_movies,
                R.drawable.ibpro_series,
                R.drawable.ibpro_change_server,
                R.drawable.ibopro_settings,
                R.drawable.ibpro_refresh,
        };
        String menuNames[] = this.getResources().getStringArray(R.array.module_items);
        this.moduleGridView = (VerticalGridView) rootView.findViewById(R.id.module_list_view);
        this.moduleGridView.setNumColumns(6);
        ModuleAdapter moduleAdapter = new ModuleAdapter(this.getContext(), menuIcons, menuNames);
        this.moduleGridView.setAdapter(moduleAdapter);
        ItemClickSupport.get(this.moduleGridView).itemClickListener = moduleSelectionListener;

        // Looks up the public IP address as plain text. By StringRequest's argument order,
        // IpLookupCallback is the success listener and IpFetcher is the error listener.
        StringRequest ipRequest = new StringRequest(Request.Method.GET, "http://checkip.amazonaws.com",
                new IpLookupCallback(this), new IpFetcher(this));
        Volley.newRequestQueue(requireContext()).add(ipRequest);

        // The first clock values are written immediately, because the posted runnable only
        // refreshes them after 20 seconds.
        final Calendar calendar = Calendar.getInstance();
        // The short time style follows the device locale, for example 9:05 PM or 21:05. The date
        // pattern is always day/month/year.
        final DateFormat dayFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        timeText.setText(dayFormat.format(calendar.getTime()));
        dateText.setText(dateFormat.format(calendar.getTime()));

        usernameText.setText(PreferenceStore.getInstance(requireContext()).username);

        // expiry is the text shown as is, while expiryDate is parsed as yyyy-MM-dd only to work
        // out the days left.
        String expiry = PreferenceStore.getInstance(requireContext()).expiry;
        String expiryDateString = PreferenceStore.getInstance(requireContext()).expiryDate;
        if (expiryDateString != null)
        {
            Calendar todayCal = Calendar.getInstance();
            SimpleDateFormat expiryDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar expiryDateCal = Calendar.getInstance();

            String daysLeft = null;
            try {
                expiryDateCal.setTime(expiryDateFormat.parse(expiryDateString));
                // The millisecond gap is divided by one day and truncated toward zero. The parsed
                // date is at midnight but today keeps its time of day, so with expiry tomorrow and
                // the time now 15:00 the gap is 9 hours and the count is 0. A past date gives a
                // negative count.
                long daysLeftInMillis = expiryDateCal.getTimeInMillis() - todayCal.getTimeInMillis();
                int daysLeftInt = (int) (daysLeftInMillis / (24 * 60 * 60 * 1000f));
                daysLeft = "Days Left: "+daysLeftInt;
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (daysLeft != null)
            {
                Log.i("TAG", "onCreateView: daysLeft is not null: "+daysLeft);
                // Adds a blank line and then, for example, "(Days Left: 12)" under the original
                // expiry text.
                expiry = expiry+"\n\n("+daysLeft+")";
            }
            else
            {
                Log.i("TAG", "onCreateView: daysLeft is null");
            }
        }
        expiryText.setText(expiry);

        // Starts the clock loop, so the first refresh happens 20 seconds after the view is
        // created.
        handler.postDelayed(clockUpdater, 20000);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.stopped = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.moduleGridView.setSelectedPosition(this.selectedIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gives focus to the module grid each time the fragment starts, so navigation begins on
        // the tiles.
        this.moduleGridView.requestFocus();
    }

    /**
     * Sends the tile index to the parent fragment manager, using the same decoded string as both
     * the result key and the bundle entry key. Only a listener registered under that key receives
     * it.
     */
    public final void openModule(int index) {
        Bundle args = new Bundle();
        args.putInt(StringDecoder.decode("ScKit-edf54b14b02c98643c89cfa609d82550", "ScKit-eb3c23223e902cf8"), index);
        getParentFragmentManager().setFragmentResult(StringDecoder.decode("ScKit-edf54b14b02c98643c89cfa609d82550", "ScKit-eb3c23223e902cf8"), args);
    }

    /**
     * Refreshes time and date, then reposts itself on a new Handler every 20 seconds until stopped
     * is set. An exception thrown before the repost also ends the loop, because the catch does
     * nothing.
     */
    public Runnable clockUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                final Calendar calendar = Calendar.getInstance();
                final DateFormat dayFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
                final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                timeText.setText(dayFormat.format(calendar.getTime()));
                dateText.setText(dateFormat.format(calendar.getTime()));
                if (!stopped)
                    new Handler().postDelayed(this, 20000);
            } catch (Exception e) {
            }
        }
    };

    public void fetchWeather() {
        try {
            // Latitude comes from NetworkUtils.cachedAddress and longitude from
            // NetworkUtils.cachedLabel.
            String weatherURL = "http://api.openweathermap.org/data/2.5/weather?lat=" + NetworkUtils.cachedAddress + "&lon=" + NetworkUtils.cachedLabel + "&APPID=YOUR_OPENWEATHERMAP_APP_ID";
            // The listener is attached before execute so the task has a receiver by the time it
            // finishes.
            WeatherTask weatherTask = new WeatherTask();
            Log.d("Jordan", "set listener called weather task");
            weatherTask.listener = this;
            weatherTask.execute(weatherURL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Moves work to the UI thread and runs WeatherUpdater there. If requireActivity throws because
     * the fragment is detached, the exception is caught and printed.
     */
    public class UiThreadRunner implements Runnable {
        @Override
        public void run() {
            try {
                requireActivity().runOnUiThread(new WeatherUpdater(MenuFragment.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
