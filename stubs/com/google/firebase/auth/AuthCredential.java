/* Stand-in for a Firebase Authentication credential (a sign-in service, not rebuilt here). */
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
