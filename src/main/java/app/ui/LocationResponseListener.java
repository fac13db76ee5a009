/*
 * Volley listener for the IP location JSON. It copies two fields into NetworkUtils' static cache
 * and then runs the fragment's UiThreadRunner on a new worker thread.
 */
package app.ui;

import app.ui2.NetworkUtils;

import com.android.volley.Response;

import org.json.JSONObject;

public class LocationResponseListener implements Response.Listener {
  public final MenuFragment fragment;

  public LocationResponseListener(MenuFragment fragment) {
    this.fragment = fragment;
  }

  // Stores latitude and longitude and starts the worker thread.
  @Override
  public void onResponse(final Object response) {
    JSONObject obj = (JSONObject) response;
    try {
      // A missing key throws JSONException before the thread is created, so no work starts and the
      // exception is only printed. Both fields are written before start(), so the new thread sees
      // their values.
      NetworkUtils.cachedAddress = obj.getString("lat");
      NetworkUtils.cachedLabel = obj.getString("lon");
      MenuFragment.UiThreadRunner uiTask = fragment.new UiThreadRunner();
      fragment.workerThread = null;
      fragment.workerThread = new Thread(uiTask);
      fragment.workerThread.start();

    } catch (Exception e) {

      e.printStackTrace();
    }

  }

}
