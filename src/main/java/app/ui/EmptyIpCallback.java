/*
 * Volley error listener that ignores failures of the public IP request and does not keep the given
 * fragment.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class EmptyIpCallback implements Response.ErrorListener {
  public EmptyIpCallback(MenuFragment mf) { }

    @Override
    public void onErrorResponse(final VolleyError error) { }
}
