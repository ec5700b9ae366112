/*
 * Stand-in for com.google.firebase.database.DatabaseReference (firebase-database is not served
 * here): a path into the in-memory tree of MemoryTree. Writes change the tree at once and the
 * listeners hear of it on the main looper; the returned Task completes after those events.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {

    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = Collections.unmodifiableList(path);
    }

    /** A reference below this one; the argument may hold several segments ("a/b/c"). */
    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        // No segment is checked here, unlike Firebase, which throws DatabaseException for a path
        // string with characters such as . # $ [ ].
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) p.add(segment);
        }
        return new DatabaseReference(p);
    }

    /** A new child with a unique key that sorts after the children pushed before it. */
    public DatabaseReference push() {
        return child(MemoryTree.INSTANCE.pushKey());
    }

    /**
     * Stores the value here, replacing what was there: null removes, maps and objects become
     * children (objects by their fields, through Gson), and ServerValue.TIMESTAMP becomes the
     * current time in milliseconds.
     */
    public Task<Void> setValue(Object value) {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        MemoryTree.INSTANCE.set(path, value, () -> done.setResult(null));
        return done.getTask();
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Calls the listener once, on the main looper, with the data here now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        MemoryTree.INSTANCE.addValueListener(path, listener, true);
    }

    /**
     * Calls onChildAdded for each present child, in key order, and from then on onChildAdded,
     * onChildChanged and onChildRemoved as the children here change.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        MemoryTree.INSTANCE.addChildListener(path, listener);
        return listener;
    }

    /** Stops calling the listener; events already posted still arrive. */
    public void removeEventListener(ChildEventListener listener) {
        MemoryTree.INSTANCE.removeListener(listener);
    }
}
