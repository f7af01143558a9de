/*
 * Stand-in for Google Play services (sign-in, advertising id; not part of this build): only the
 * members the app calls. No Google server is reached. Sign-in results come back, as with the real
 * library, through the activity result of the sign-in intent: its data carries the account the
 * test or the run hands in, as extras "id", "displayName", "givenName", "familyName", "email",
 * "idToken", "serverAuthCode" ("id" missing: the sign-in failed or was cancelled).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static final int SIGN_IN_REQUIRED = 4;
    static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getExtras() == null || data.getStringExtra("id") == null) {
            return new Task<GoogleSignInAccount>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        lastAccount = new GoogleSignInAccount(data.getExtras());
        return new Task<GoogleSignInAccount>(lastAccount, null);
    }
}
