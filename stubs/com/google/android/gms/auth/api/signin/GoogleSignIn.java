/*
 * Stand-in for Google sign-in (a sign-in service, not rebuilt here): reads the account that the
 * answer to GoogleSignInClient's Intent names.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** Fails with ApiException when the answer names no account, as when the user cancels. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null) {
            return new Task<>(null, new ApiException("Google sign-in was cancelled"));
        }
        return new Task<>(new GoogleSignInAccount(email), null);
    }
}
