/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database),
 * which is not served here. This is its storage: one JSON-like tree per process, kept in memory,
 * with the listeners registered on its paths. Written from the app's calls, not from the library.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Nodes are immutable TreeMaps (children in the database's key order) and leaves are String,
 * Long, Double or Boolean. A write builds new maps along its path, so the tree before a write
 * stays whole and each listener's view of it can be compared with the view after it. Events go
 * to the main looper, in order.
 */
final class MemoryTree {

    static final MemoryTree INSTANCE = new MemoryTree();

    /** Integer-like keys first, in numeric order, then the others in string order. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long ia = asIndex(a), ib = asIndex(b);
        if (ia != null && ib != null) return Long.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private static final Gson GSON = new Gson();
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long lastPushTime = -1;
    private final int[] lastRandom = new int[12];

    private static final class Registration {
        final List<String> path;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;

        Registration(List<String> path, ValueEventListener v, ChildEventListener c) {
            this.path = path;
            this.valueListener = v;
            this.childListener = c;
        }
    }

    private MemoryTree() {
    }

    // ---- reads ----

    synchronized Object get(List<String> path) {
        return at(root, path);
    }

    private static Object at(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    // ---- writes ----

    /** Stores value (null removes) at path and tells the listeners whose data changed. */
    void set(List<String> path, Object value, Runnable whenDone) {
        Object stored = normalize(value);
        synchronized (this) {
            Object before = root;
            root = withValue(root, path, 0, stored);
            List<Runnable> events = new ArrayList<>();
            for (Registration r : registrations) {
                if (!related(r.path, path)) continue;
                Object oldValue = at(before, r.path);
                Object newValue = at(root, r.path);
                if (Objects.equals(oldValue, newValue)) continue;
                events.add(eventsFor(r, oldValue, newValue));
            }
            if (whenDone != null) events.add(whenDone);
            for (Runnable e : events) post(e);
        }
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    @SuppressWarnings("unchecked")
    private static Object withValue(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) copy.putAll((Map<String, Object>) node);
        Object child = withValue(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) copy.remove(path.get(i));
        else copy.put(path.get(i), child);
        return copy.isEmpty() ? null : Collections.unmodifiableSortedMap(copy);
    }

    /** A chronological, unique child key (time first, so keys sort in the order they were made). */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        char[] time = new char[8];
        long t = now;
        for (int i = 7; i >= 0; i--) {
            time[i] = PUSH_CHARS.charAt((int) (t % 64));
            t /= 64;
        }
        if (now != lastPushTime) {
            for (int i = 0; i < 12; i++) lastRandom[i] = random.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        }
        lastPushTime = now;
        StringBuilder key = new StringBuilder(20).append(time);
        for (int r : lastRandom) key.append(PUSH_CHARS.charAt(r));
        return key.toString();
    }

    // ---- listeners ----

    void addValueListener(List<String> path, ValueEventListener listener, boolean once) {
        synchronized (this) {
            DataSnapshot now = new DataSnapshot(last(path), at(root, path));
            post(() -> listener.onDataChange(now));
            if (!once) registrations.add(new Registration(path, listener, null));
        }
    }

    void addChildListener(List<String> path, ChildEventListener listener) {
        synchronized (this) {
            Registration r = new Registration(path, null, listener);
            post(eventsFor(r, null, at(root, path)));
            registrations.add(r);
        }
    }

    synchronized void removeListener(Object listener) {
        registrations.removeIf(r -> r.valueListener == listener || r.childListener == listener);
    }

    private static Runnable eventsFor(Registration r, Object oldValue, Object newValue) {
        if (r.valueListener != null) {
            DataSnapshot snapshot = new DataSnapshot(last(r.path), newValue);
            return () -> r.valueListener.onDataChange(snapshot);
        }
        Map<?, ?> oldChildren = oldValue instanceof Map ? (Map<?, ?>) oldValue : Collections.emptyMap();
        Map<?, ?> newChildren = newValue instanceof Map ? (Map<?, ?>) newValue : Collections.emptyMap();
        List<Runnable> calls = new ArrayList<>();
        ChildEventListener l = r.childListener;
        for (Map.Entry<?, ?> e : oldChildren.entrySet()) {
            if (!newChildren.containsKey(e.getKey())) {
                DataSnapshot s = new DataSnapshot((String) e.getKey(), e.getValue());
                calls.add(() -> l.onChildRemoved(s));
            }
        }
        String previous = null;
        for (Map.Entry<?, ?> e : newChildren.entrySet()) {
            String key = (String) e.getKey();
            DataSnapshot s = new DataSnapshot(key, e.getValue());
            String prev = previous;
            if (!oldChildren.containsKey(key)) {
                calls.add(() -> l.onChildAdded(s, prev));
            } else if (!Objects.equals(oldChildren.get(key), e.getValue())) {
                calls.add(() -> l.onChildChanged(s, prev));
            }
            previous = key;
        }
        return () -> {
            for (Runnable c : calls) c.run();
        };
    }

    private static String last(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---- values ----

    /** Turns what the app stores (POJOs, maps, lists, boxed values) into tree values. */
    static Object normalize(Object value) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value instanceof Number) return number((Number) value);
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) {
                return System.currentTimeMillis();
            }
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : map.entrySet()) {
                Object child = normalize(e.getValue());
                // Keys of any type become strings here through String.valueOf, unlike Firebase,
                // which throws DatabaseException for a map whose keys are not strings.
                if (child != null) node.put(String.valueOf(e.getKey()), child);
            }
            return node.isEmpty() ? null : Collections.unmodifiableSortedMap(node);
        }
        // Java arrays become indexed children here, as lists do, unlike Firebase, which throws
        // DatabaseException for arrays and accepts only Lists.
        if (value instanceof Collection || value.getClass().isArray()) {
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            int i = 0;
            if (value instanceof Collection) {
                for (Object o : (Collection<?>) value) put(node, i++, o);
            } else {
                for (int n = Array.getLength(value); i < n; i++) put(node, i, Array.get(value, i));
            }
            return node.isEmpty() ? null : Collections.unmodifiableSortedMap(node);
        }
        if (value instanceof JsonElement) return fromJson((JsonElement) value);
        // Other objects go through Gson, which reads their non-transient fields of any visibility
        // and no getters. Firebase maps an object through its public getters and public fields
        // instead, so the same class can give different children here than there.
        return fromJson(GSON.toJsonTree(value));
    }

    private static void put(TreeMap<String, Object> node, int index, Object o) {
        Object child = normalize(o);
        if (child != null) node.put(String.valueOf(index), child);
    }

    private static Object number(Number n) {
        double d = n.doubleValue();
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) {
            return n.longValue();
        }
        if (!Double.isInfinite(d) && d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15) {
            return (long) d;
        }
        return d;
    }

    private static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonPrimitive()) {
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isNumber()) return number(p.getAsNumber());
            return p.getAsString();
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (json.isJsonArray()) {
            JsonArray a = json.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                Object child = fromJson(a.get(i));
                if (child != null) node.put(String.valueOf(i), child);
            }
        } else {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                Object child = fromJson(e.getValue());
                if (child != null) node.put(e.getKey(), child);
            }
        }
        return node.isEmpty() ? null : Collections.unmodifiableSortedMap(node);
    }

    static JsonElement toJson(Object value) {
        if (value instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                o.add(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return o;
        }
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value == null) return com.google.gson.JsonNull.INSTANCE;
        return new JsonPrimitive(String.valueOf(value));
    }

    static <T> T convert(Object value, Class<T> type) {
        if (value == null) return null;
        if (type.isInstance(value) && !(value instanceof Map)) return type.cast(value);
        // Reading into a class also goes through Gson by fields, where Firebase fills an object
        // through its public setters and public fields.
        return GSON.fromJson(toJson(value), type);
    }

    private static Long asIndex(String key) {
        if (key.isEmpty() || key.length() > 10) return null;
        try {
            long v = Long.parseLong(key);
            if (v > Integer.MAX_VALUE || v < Integer.MIN_VALUE) return null;
            if (!String.valueOf(v).equals(key)) return null;
            return v;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
