package app.ui;

public class IpInfoCallback implements k1.p_2.b_2 {
  public final MenuFragment host;

  public IpInfoCallback(MenuFragment host) {
    this.host = host;
  }

    // Looks up the location of the returned IP address.
    @Override
    public void a(final Object o) {
        final String msg = (String) o;
        try {
            // trim drops whitespace around the plain-text reply before it becomes the URL path.
            // Any failure here is swallowed.
            MenuFragment.requestUrl(host, "http://ip-api.com/json/" + msg.trim());
        } catch (Exception ex) { }
    }
}
