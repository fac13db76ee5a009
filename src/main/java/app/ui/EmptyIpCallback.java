package app.ui;

/**
 * Errors of the IP address request are ignored, so a failed lookup ends the chain quietly.
 */
public class EmptyIpCallback implements com.android.volley.Response.ErrorListener {
  public EmptyIpCallback(MenuFragment mf) { }

    @Override
    public void onErrorResponse(final com.android.volley.VolleyError error) { }
}
