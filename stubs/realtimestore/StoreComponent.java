package realtimestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.google.firebase.database.FirebaseDatabaseComponent: one in-memory store per
 * database URL.
 */
public class StoreComponent {
    public static final StoreComponent INSTANCE = new StoreComponent();

    private final Map<String, RealtimeStore> stores = new HashMap<>();

    public synchronized RealtimeStore getStore(String repoInfo) {
        RealtimeStore store = stores.get(repoInfo);
        if (store == null) {
            store = new RealtimeStore(repoInfo);
            stores.put(repoInfo, store);
        }
        return store;
    }
}
