package realtimestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for com.google.firebase.database.FirebaseDatabase: an in-memory tree of values keyed by
 * path ("ibo_app/restart"). Setting a value through a StoreReference notifies the value listeners
 * of that path, on the calling thread.
 */
public class RealtimeStore {
    public final String url;
    final Map<String, Object> values = new HashMap<>();
    final Map<String, List<StoreChangeListener>> listeners = new HashMap<>();

    RealtimeStore(String url) {
        this.url = url;
    }

    public StoreReference getReference(String path) {
        return new StoreReference(this, path);
    }

    /**
     * Unlike Firebase, attaching a listener here delivers no initial onDataChange with the current
     * value.
     */
    synchronized void addListener(String path, StoreChangeListener listener) {
        List<StoreChangeListener> list = listeners.get(path);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(path, list);
        }
        list.add(listener);
    }

    synchronized void removeListener(String path, StoreChangeListener listener) {
        List<StoreChangeListener> list = listeners.get(path);
        if (list != null) {
            list.remove(listener);
        }
    }

    void setValue(String path, Object value) {
        List<StoreChangeListener> toNotify;
        synchronized (this) {
            values.put(path, value);
            // Only listeners of this exact path fire, unlike Firebase, which also notifies
            // listeners on ancestor paths.
            List<StoreChangeListener> list = listeners.get(path);
            toNotify = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        String key = path.substring(path.lastIndexOf('/') + 1);
        for (StoreChangeListener listener : toNotify) {
            listener.onDataChange(new StoreSnapshot(key, value));
        }
    }

    synchronized Object getValue(String path) {
        return values.get(path);
    }
}
