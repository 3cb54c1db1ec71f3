/*
 * Stand-in for Firebase Authentication (a sign-in service, not rebuilt here). There is no account
 * store: a well-formed e-mail address signs in, with any password, and its user id is the address
 * in lower case with every character other than a-z and 0-9 replaced by '_'
 * (demo@opus.example gives demo_opus_example). A malformed address fails.
 */
package com.google.firebase.auth;

import android.util.Patterns;

import com.google.android.gms.tasks.Task;

import java.util.Locale;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return new Task<>(null, new IllegalArgumentException("The e-mail address is badly formatted: " + email));
        }
        String uid = email.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "_");
        currentUser = new FirebaseUser(uid, email);
        return new Task<>(new AuthResult(currentUser), null);
    }

    /** The Google sign-in stand-in's ID token is the account's e-mail address. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return signInWithEmailAndPassword(credential.idToken, null);
    }
}
