package realtimestore;

/**
 * Stand-in for com.google.firebase.database.DatabaseReference: a path in a RealtimeStore.
 */
public class StoreReference {
    public final RealtimeStore store;
    public final String path;

    StoreReference(RealtimeStore store, String path) {
        this.store = store;
        this.path = path;
    }

    public StoreReference child(String name) {
        return new StoreReference(store, path + "/" + name);
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public StoreChangeListener addValueEventListener(StoreChangeListener listener) {
        store.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(StoreChangeListener listener) {
        store.removeListener(path, listener);
    }

    /** Stores the value and calls onDataChange of every value listener of this path. */
    public void setValue(Object value) {
        store.setValue(path, value);
    }
}
