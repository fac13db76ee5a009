package app.ui2;

import android.content.Context;

public class PreferenceStore {

    public static PreferenceStore instance = null;
    public boolean ready;
    public String label;
    public String lastCity;
    public String lastCountry;
    public String lastTemperature;
    // Account and server of the current login; set by the splash, read by Home, Settings and the players.
    public String username;
    public String password;
    public String url;
    public String expiry;
    public String expiryDate;
    public String accountId;
    public boolean epgEnabled;

    /**
     * The context is not used. label starts as null and the other strings start empty.
     */
    public PreferenceStore(Context context) {
        this.ready = false;
        this.lastCity = "";
        this.lastCountry = "";
        this.lastTemperature = "";
    }

    /**
     * Synchronized so only one shared instance is created. A context passed on later calls is
     * ignored.
     */
    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }

        return instance;
    }


}
