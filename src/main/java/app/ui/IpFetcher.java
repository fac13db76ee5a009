package app.ui;

public class IpFetcher implements com.android.volley.Response.ErrorListener {
  public final MenuFragment host;

  public IpFetcher(MenuFragment menuFragment) {
    this.host = menuFragment;
  }

  // Requests the public IP address; the reply is handled by IpInfoCallback.
  @Override
  public void onErrorResponse(com.android.volley.VolleyError error) {
    com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(
            0,
            "https://api.ipify.org",
            new IpInfoCallback(this.host),
            new EmptyIpCallback(this.host));
    // The request goes on the queue obtained for the host's context. The incoming error is not
    // used.
    com.android.volley.toolbox.Volley.newRequestQueue(this.host.requireContext()).add(request);
  }
}
