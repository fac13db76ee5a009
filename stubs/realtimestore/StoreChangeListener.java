package realtimestore;

/**
 * Stand-in for com.google.firebase.database.ValueEventListener.
 */
public interface StoreChangeListener {
    void onDataChange(StoreSnapshot snapshot);

    void onCancelled(StoreError error);
}
