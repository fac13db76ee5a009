package storeutil;

import java.net.URI;

/**
 * Stand-in for com.google.firebase.database.core.utilities.Utilities.parseUrl: splits a database
 * URL into its root and its path.
 */
public class LocationParser {
    public static ParsedLocation parse(String url) {
        URI uri = URI.create(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return new ParsedLocation(uri.getScheme() + "://" + uri.getAuthority() + "/", path);
    }
}
