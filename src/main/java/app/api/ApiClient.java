package app.api;

import android.os.Handler;
import android.os.Looper;

import app.url.UrlConstants;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients: the Xtream player_api client of the current playlist (getInstance()) and the
 * panel client (getInstance(baseUrl)). {@code service} holds the created ApiService or PanelService.
 */
public class ApiClient {

    public static String username;
    public static String password;
    /** Set when the user picks another playlist: the next getInstance() builds a new Xtream client. */
    public static boolean playlistChanged;

    private static ApiClient xtreamClient;
    private static ApiClient panelClient;

    public final String baseUrl;
    public final Object service;

    private ApiClient(String baseUrl, Class<?> serviceType) {
        this.baseUrl = baseUrl;
        this.service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // answers of enqueued calls reach their callbacks on the main thread, as on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(serviceType);
    }

    public static synchronized ApiClient getInstance() {
        String baseUrl = UrlConstants.baseUrl + "/";
        if (xtreamClient == null || playlistChanged || !xtreamClient.baseUrl.equals(baseUrl)) {
            xtreamClient = new ApiClient(baseUrl, ApiService.class);
            playlistChanged = false;
        }
        return xtreamClient;
    }

    public static synchronized ApiClient getInstance(String baseUrl) {
        if (panelClient == null || !panelClient.baseUrl.equals(baseUrl)) {
            panelClient = new ApiClient(baseUrl, PanelService.class);
        }
        return panelClient;
    }
}
