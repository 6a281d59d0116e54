// Stand-in for Firebase Realtime Database: no server here, so each database URL is one in-memory tree
// that keeps what is written and tells listeners synchronously on the calling thread.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    private record Reg(List<String> path, ChildEventListener listener) {}

    // Maps are never changed once stored: a write copies the maps along its path.
    private Object root;
    private final List<Reg> listeners = new ArrayList<>();

    /**
     * The app argument is ignored, so every app shares the one instance per URL; Firebase keeps a
     * separate instance for each app and URL.
     */
    public static synchronized FirebaseDatabase getInstance(FirebaseApp app, String url) {
        return INSTANCES.computeIfAbsent(url, u -> new FirebaseDatabase());
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, List.of());
    }

    Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    TreeMap<String, Object> children(List<String> path) {
        Object node = get(path);
        TreeMap<String, Object> result = new TreeMap<>();
        if (node instanceof Map) ((Map<?, ?>) node).forEach((k, v) -> result.put((String) k, v));
        return result;
    }

    void set(List<String> path, Object value) {
        List<Reg> regs = new ArrayList<>(listeners);
        List<TreeMap<String, Object>> before = new ArrayList<>();
        for (Reg r : regs) before.add(children(r.path));
        root = with(root, path, 0, DataSnapshot.convert(value));
        for (int i = 0; i < regs.size(); i++) {
            ChildEventListener l = regs.get(i).listener;
            TreeMap<String, Object> old = before.get(i), now = children(regs.get(i).path);
            old.forEach((k, v) -> {
                if (!now.containsKey(k)) l.onChildRemoved(new DataSnapshot(k, v));
            });
            now.forEach((k, v) -> {
                if (!old.containsKey(k)) l.onChildAdded(new DataSnapshot(k, v), now.lowerKey(k));
                else if (!v.equals(old.get(k))) l.onChildChanged(new DataSnapshot(k, v), now.lowerKey(k));
            });
        }
    }

    // Returns a copy of node with value placed at path[i..]; empty maps disappear.
    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> map = new TreeMap<>();
        if (node instanceof Map) ((Map<?, ?>) node).forEach((k, v) -> map.put((String) k, v));
        Object child = with(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    void addListener(List<String> path, ChildEventListener listener) {
        listeners.add(new Reg(path, listener));
        TreeMap<String, Object> now = children(path);
        now.forEach((k, v) -> listener.onChildAdded(new DataSnapshot(k, v), now.lowerKey(k)));
    }

    void removeListener(List<String> path, ChildEventListener listener) {
        listeners.removeIf(r -> r.path.equals(path) && r.listener == listener);
    }
}
