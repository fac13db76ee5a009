package app.ui;

public class ErrorPrintListener implements com.android.volley.Response.ErrorListener {
  public ErrorPrintListener(MenuFragment menuFragment) { }

  @Override
  public void onErrorResponse(final com.android.volley.VolleyError volleyError) {
    // The failure is only printed. Nothing is retried or shown to the user.
    volleyError.printStackTrace();
  }
}
