/*
 * Hostname checks are handed to the platform's default HTTPS verifier, which is shared through one
 * instance.
 */
package app.ui;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {
    /**
     * The default verifier is read once when the class loads, so a later change to the
     * HttpsURLConnection default does not affect this class.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public static final AcceptAllHostnameVerifier INSTANCE = new AcceptAllHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        int i = LiveTvFragment.DEFAULT_INDEX;
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
