/*
 * Stand-in for Google sign-in's client (a sign-in service, not rebuilt here). Its Intent names
 * Google's sign-in screen, which is not here: a run answers it as that screen would, with a result
 * Intent that names the account in AccountManager.KEY_ACCOUNT_NAME.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
