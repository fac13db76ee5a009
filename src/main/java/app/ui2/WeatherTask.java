/*
 * Fetches a weather report over HTTP off the main thread and shows it on a menu screen.
 * doInBackground sends a GET to the first parameter and returns the body text, or null.
 * onPostExecute parses that JSON: the condition and icon come from the "weather" array, kelvin
 * temperatures from "main", and the place from "name" and "sys". It packs these into a small JSON
 * object, which then fills the text views and icon of the listener. The listener has to be a
 * MenuFragment and must be set before the task runs.
 */
package app.ui2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import app.ui.MenuFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherTask extends AsyncTask<String, Void, String> {
    public WeatherListener listener;
    /**
     * These parsed values stay null until onPostExecute has parsed a response.
     */
    public String condition = null;
    public String iconCode = null;
    public String location = null;
    public String currentTemp = null;
    public String minTemp = null;
    public String maxTemp = null;

    @Override
    public final void onPreExecute() {
        WeatherListener weatherListener = listener;
        if (weatherListener != null) {
            Objects.requireNonNull(weatherListener);
        }
    }

    @Override
    public String doInBackground(String... params) {
        Log.d("WeatherTask", "doinBackground weather task");
        String result = null;
        String line;
        // Only the first parameter is used, and it is the full request URL.
        String urlStr = params[0];
        HttpURLConnection httpUrlConn = null;
        InputStream is = null;

        try {
            httpUrlConn = (HttpURLConnection) new URL(urlStr).openConnection();
            httpUrlConn.setRequestMethod("GET");
            httpUrlConn.setConnectTimeout(5000);
            httpUrlConn.setDoInput(true);
            httpUrlConn.connect();
            StringBuffer response = new StringBuffer();
            is = httpUrlConn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                response.append(line + "\r\n");
            }
            is.close();
            httpUrlConn.disconnect();
            result = response.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each cleanup step has its own catch, so a failure while closing the stream still
            // lets the disconnect run.
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                httpUrlConn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    @Override
    public void onPostExecute(String result) {

        // A body of five characters or fewer skips parsing and goes straight to the display step.
        if (result != null && result.length() > 5) {
            try {
                Log.d("WeatherTask", result);
                iconCode = parseWeatherField(result, "icon");
                condition = parseWeatherField(result, "main");
                // Without a condition the method returns here, so the listener's views stay as
                // they were.
                if (condition == null) return;
                JSONObject json = new JSONObject();
                JSONObject jObj = new JSONObject(result);
                location = parseLocation(jObj);
                currentTemp = parseTemperature("temp", jObj);
                minTemp = parseTemperature("temp_min", jObj);
                maxTemp = parseTemperature("temp_max", jObj);
                // Concatenation turns a null temperature into the text "null", so the String casts
                // below get a String either way.
                minTemp = "" + minTemp;
                maxTemp = "" + maxTemp;
                json.put("imageCode", iconCode);
                json.put("weather", condition);
                json.put("location", location);
                json.put("current_temp", currentTemp);
                json.put("min_temp", minTemp);
                json.put("max_temp", maxTemp);
                // result is replaced by the compact object only when every step above succeeds;
                // after an exception it keeps the raw body.
                result = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        WeatherListener weatherListener = listener;
        if (weatherListener != null) {
            // The cast sits outside the try, so a listener that is not a MenuFragment throws here.
            MenuFragment listener = (MenuFragment) weatherListener;
            if (result != null) {
                try {
                    JSONObject mainObject = new JSONObject(result);
                    if (!mainObject.isNull("weather")) {
                        listener.cityText.setText((String) mainObject.get("location"));
                        listener.maxTempText.setText((String) mainObject.get("max_temp"));
                        listener.minTempText.setText((String) mainObject.get("min_temp"));
                        listener.weatherConditionText.setText("Feels Like " + (String) mainObject.get("weather"));
                        // A drawable name is the icon code with an "a" prefix; for example, icon
                        // "01d" gives "a01d".
                        String uri = "a" + (String) mainObject.get("imageCode");

                        Resources res = listener.requireActivity().getBaseContext().getResources();


                        int imageResource = listener.getResources().getIdentifier(uri, "drawable",
                                "com.ixbeza.iboplayerpro");
                        // getIdentifier returns 0 when no drawable has that name, and then the
                        // icon is left unchanged.
                        if (imageResource != 0) {
                            Drawable image = res.getDrawable(imageResource);
                            listener.weatherIcon.setImageDrawable(image);
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Joins the top-level "name" with "country" from the "sys" object; for example, "Oslo" and
     * "NO" give "Oslo, NO". A missing field yields null.
     */
    public String parseLocation(JSONObject jObj) {
        String name = null;
        try {
            JSONObject sysObj = (JSONObject) jObj.get("sys");
            name = jObj.getString("name") + ", " + sysObj.getString("country");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    public String parseTemperature(String key, JSONObject jObj) {

        JSONObject mainObj = null;
        String temp = null;
        try {
            mainObj = (JSONObject) jObj.get("main");
            double kel = mainObj.getDouble(key);
            // Converts kelvin to whole degrees Celsius: 293.65 becomes 20.5, which Math.round
            // takes to 21.
            kel = Math.round(kel - 273.15);
            // The current-temperature call passes the literal "temp" and gets a "℃" suffix, as in
            // "21 ℃"; the minimum and maximum get a bare "°".
            if (key == "temp") temp = String.format("%.0f", kel) + " ℃";
            else temp = String.format("%.0f", kel) + "°";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp;
    }

    public String parseWeatherField(String result, String field) {
        String str = null;
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.isNull("weather")) {
                return null;
            }
            JSONArray jArr = (JSONArray) jsonObj.get("weather");
            int i;
            // Each entry overwrites str, so the field of the last array entry wins, and an empty
            // array yields null.
            for (i = 0; i < jArr.length(); i++) {
                JSONObject jObj = (JSONObject) jArr.get(i);
                str = (String) jObj.get(field);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }



    public interface WeatherListener {
    }
}
