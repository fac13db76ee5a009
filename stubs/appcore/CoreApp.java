package appcore;

import realtimestore.StoreComponent;

/**
 * Stand-in for com.google.firebase.FirebaseApp as HomeBaseActivity calls it (Firebase is not on
 * Maven Central). Only the members the app calls. The realtime database URL is a setting: system
 * property "realtime.database.url" (default "https://localhost/").
 */
public class CoreApp {
    private static CoreApp instance;

    public final Options options = new Options();
    public final Components components = new Components();

    public static class Options {
        public String databaseUrl;
    }

    /** Component registry; it holds the realtime database component. */
    public static class Components {
        public <T> T get(Class<T> type) {
            return type == StoreComponent.class ? type.cast(StoreComponent.INSTANCE) : null;
        }
    }

    public static synchronized CoreApp getInstance() {
        if (instance == null) {
            instance = new CoreApp();
            instance.options.databaseUrl = System.getProperty("realtime.database.url", "https://localhost/");
        }
        return instance;
    }

    public void ensureNotDeleted() {
    }
}
