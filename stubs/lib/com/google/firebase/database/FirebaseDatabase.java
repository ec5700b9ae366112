/*
 * Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database is not served
 * here). One in-memory database per process (MemoryTree); no server, no persistence.
 */
package com.google.firebase.database;

import java.util.Collections;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.emptyList());
    }
}
