package app.store;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bag of values keyed by an opaque string.
 * - take(key): atomically remove and return value or null
 */
public final class PendingStore {
    public static final PendingStore instance = new PendingStore();

    public final static Map<String, Object> entries = new LinkedHashMap<>();
    public final static int capacity = 8;

    /**
     * Lookup and removal run under the instance lock, so two callers never both get the same
     * value; a null or absent key yields null.
     */
    public synchronized Object take(String key) {
        if (key == null) {
            return null;
        }
        Object value = entries.get(key);
        entries.remove(key);
        return value;
    }
}
