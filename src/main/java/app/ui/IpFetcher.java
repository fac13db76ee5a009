/*
 * Volley error listener. When the request it is attached to fails, it fetches the device's public
 * IP instead, so the location lookup chain can continue.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class IpFetcher implements Response.ErrorListener {
  public final MenuFragment host;

  public IpFetcher(MenuFragment menuFragment) {
    this.host = menuFragment;
  }

  // Requests the public IP address; the reply is handled by IpInfoCallback.
  @Override
  public void onErrorResponse(VolleyError error) {
    // Method 0 is Volley's GET. Errors on this second request go to EmptyIpCallback, so the chain
    // then stops without any message.
    StringRequest request = new StringRequest(
            0,
            "https://api.ipify.org",
            new IpInfoCallback(this.host),
            new EmptyIpCallback(this.host));
    Volley.newRequestQueue(this.host.requireContext()).add(request);
  }
}
