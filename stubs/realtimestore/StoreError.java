package realtimestore;

/**
 * Stand-in for com.google.firebase.database.DatabaseError (never produced by the in-memory store).
 */
public class StoreError {
    public final String message;

    public StoreError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
