// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is
// not served here): an immutable copy of one value.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /**
     * A number is read as Long; a value of another type than the one asked for throws.
     */
    public <T> T getValue(Class<T> valueType) {
        // A mismatch throws IllegalArgumentException here, whereas the real client throws
        // DatabaseException and can map custom classes.
        Object converted = value instanceof Number && valueType == Long.class ? ((Number) value).longValue() : value;
        if (converted != null && !valueType.isInstance(converted)) {
            throw new IllegalArgumentException("Failed to convert a value of type "
                    + value.getClass().getName() + " to " + valueType.getSimpleName());
        }
        return valueType.cast(converted);
    }
}
