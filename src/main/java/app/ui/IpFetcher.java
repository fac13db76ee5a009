package app.ui;

public class IpFetcher implements k1.p_2.a_2 {
  public final MenuFragment host;

  public IpFetcher(MenuFragment menuFragment) {
    this.host = menuFragment;
  }

  // Requests the public IP address; the reply is handled by IpInfoCallback.
  @Override
  public void a(k1.s_2 error) {
    l1.l_2 request = new l1.l_2(
            0,
            "https://api.ipify.org",
            new IpInfoCallback(this.host),
            new EmptyIpCallback(this.host));
    // The request goes on the queue obtained for the host's context. The incoming error is not
    // used.
    l1.n_2.a(this.host.c0()).a(request);
  }
}
