package realtimestore;

/**
 * Stand-in for com.google.firebase.database.DataSnapshot: the key and value of one path.
 */
public class StoreSnapshot {
    public final String key;
    public final Object value;

    public StoreSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public boolean exists() {
        return value != null;
    }
}
