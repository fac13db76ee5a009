package app.ui;

/**
 * Errors of the IP address request are ignored, so a failed lookup ends the chain quietly.
 */
public class EmptyIpCallback implements k1.p_2.a_2 {
  public EmptyIpCallback(MenuFragment mf) { }

    @Override
    public void a(final k1.s_2 error) { }
}
