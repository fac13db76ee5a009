package app.url;

/**
 * Stream URLs of the current Xtream account. baseUrl is the server root without a trailing
 * slash, set at login.
 */
public final class UrlConstants {

    public static String baseUrl;

    public static String makeMovieUrl(String user, String pass, int streamId, String ext) {
        return baseUrl + "/movie/" + user + "/" + pass + "/" + streamId + "." + ext;
    }

    public static String makeSeriesUrl(String user, String pass, String seriesId) {
        return baseUrl + "/series/" + user + "/" + pass + "/" + seriesId;
    }

    public static String makeLiveUrl(String user, String pass, int streamId) {
        return baseUrl + "/live/" + user + "/" + pass + "/" + streamId + ".ts";
    }
}
