/*
 * Volley success listener that turns the plain-text IP reply into a location request through
 * MenuFragment.requestJson.
 */
package app.ui;

import com.android.volley.Response;

public class IpInfoCallback implements Response.Listener {
  public final MenuFragment host;

  public IpInfoCallback(MenuFragment host) {
    this.host = host;
  }

    // Looks up the location of the returned IP address.
    @Override
    public void onResponse(final Object o) {
        final String msg = (String) o;
        try {
            // Whitespace around the IP is trimmed before it is appended to the lookup URL; any
            // exception in this step, including a null reply, is swallowed.
            MenuFragment.requestJson(host, "http://ip-api.com/json/" + msg.trim());
        } catch (Exception ex) { }
    }
}
