/*
 * Stand-in for com.google.firebase.database.DatabaseError (firebase-database is not served here).
 * The in-memory database never cancels a listener, so no instance is ever made; the type exists
 * for the listeners' onCancelled.
 */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
