// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is
// not served here): one path's value in memory and its listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DatabaseReference {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ValueEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Object value;

    /**
     * Delivers the current value now and every later change, on the main thread as the real
     * client does.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        deliver(listener, value);
        return listener;
    }

    /**
     * null removes the value.
     */
    public void setValue(Object value) {
        // The value is held only in memory, while the real setValue returns a Task and syncs with
        // the server.
        this.value = value;
        for (ValueEventListener listener : listeners) {
            deliver(listener, value);
        }
    }

    private void deliver(ValueEventListener listener, Object value) {
        mainHandler.post(() -> listener.onDataChange(new DataSnapshot(value)));
    }
}
