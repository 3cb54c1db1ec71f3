/*
 * Part of the Firebase Realtime Database replacement (see FirebaseDatabase). The in-memory tree
 * refuses no read, so no listener is ever cancelled with one.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new RuntimeException(message);
    }
}
