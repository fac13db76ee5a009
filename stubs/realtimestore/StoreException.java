package realtimestore;

/**
 * Stand-in for com.google.firebase.database.DatabaseException (unchecked, as in Firebase).
 */
public class StoreException extends RuntimeException {
    public StoreException(String message) {
        super(message);
    }
}
