/*
 * Stand-in for a Google sign-in account (a sign-in service, not rebuilt here). Its ID token is the
 * account's e-mail address, which the FirebaseAuth stand-in signs in with.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getIdToken() {
        return email;
    }
}
