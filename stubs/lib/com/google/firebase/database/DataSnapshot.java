/*
 * Stand-in for com.google.firebase.database.DataSnapshot (firebase-database is not served here):
 * an immutable view of one node of the in-memory tree.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The last segment of the node's path (null for the root). */
    public String getKey() {
        return key;
    }

    /** The node's data: String, Long, Double, Boolean, or a Map of its children; null if none. */
    public Object getValue() {
        // Children stay a Map here; Firebase returns a List for keys 0, 1, 2.
        return copy(value);
    }

    /** The node's data converted to the class (a POJO is filled from its fields, through Gson). */
    public <T> T getValue(Class<T> valueType) {
        return MemoryTree.convert(value, valueType);
    }

    private static Object copy(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> m = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
            m.put(String.valueOf(e.getKey()), copy(e.getValue()));
        }
        return m;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
