// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private static long lastPush;

    private final FirebaseDatabase db;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        List<String> p = new ArrayList<>(path);
        for (String key : childPath.split("/")) {
            if (!key.isEmpty()) p.add(key);
        }
        return new DatabaseReference(db, p);
    }

    // Keys are the push time in microseconds (bumped to stay unique), so they sort in push order.
    public DatabaseReference push() {
        long key;
        synchronized (DatabaseReference.class) {
            key = lastPush = Math.max(lastPush + 1, System.currentTimeMillis() * 1000);
        }
        return child(String.format("-%019d", key));
    }

    /**
     * Returns void here, where Firebase's setValue returns a Task<Void>; the write and every
     * listener call are done before this returns.
     */
    public void setValue(Object value) {
        db.set(path, value);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.addListener(path, listener);
        return listener;
    }

    public void removeChildEventListener(ChildEventListener listener) {
        db.removeListener(path, listener);
    }
}
