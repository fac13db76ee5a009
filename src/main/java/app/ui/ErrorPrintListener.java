/*
 * Volley error listener that prints the stack trace of each failed request and does nothing else.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorPrintListener implements Response.ErrorListener {
  public ErrorPrintListener(MenuFragment menuFragment) { }

  @Override
  public void onErrorResponse(final VolleyError volleyError) {
    volleyError.printStackTrace();
  }
}
