// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is
// not served here). It keeps values in memory per path, in this process only.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Map<String, DatabaseReference> references = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public synchronized DatabaseReference getReference(String path) {
        // Paths here are independent slots, while the real client nests children under parents.
        return references.computeIfAbsent(path, p -> new DatabaseReference());
    }
}
