// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is
// not served here). The in-memory stand-in cancels no listener, so nothing creates one yet.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public RuntimeException toException() {
        // The real client returns a DatabaseException; this stub returns a plain RuntimeException.
        return new RuntimeException("Firebase Database error: " + message);
    }
}
