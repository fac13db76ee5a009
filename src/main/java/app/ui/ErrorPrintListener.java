package app.ui;

public class ErrorPrintListener implements k1.p_2.a_2 {
  public ErrorPrintListener(MenuFragment menuFragment) { }

  @Override
  public void a(final k1.s_2 volleyError) {
    // The failure is only printed. Nothing is retried or shown to the user.
    volleyError.printStackTrace();
  }
}
