/*
 * Stand-in for Google Play services (sign-in, advertising id; not part of this build): only the
 * members the app calls. No Google server is reached. Sign-in results come back, as with the real
 * library, through the activity result of the sign-in intent: its data carries the account the
 * test or the run hands in, as extras "id", "displayName", "givenName", "familyName", "email",
 * "idToken", "serverAuthCode" ("id" missing: the sign-in failed or was cancelled).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    /** The (stand-in) sign-in screen; its result data carries the account. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.SIGN_IN");
    }

    /** The last signed-in account, or an ApiException when nobody is signed in. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.lastAccount;
        return new Task<GoogleSignInAccount>(account, account == null ? new ApiException(GoogleSignIn.SIGN_IN_REQUIRED) : null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return new Task<Void>(null, null);
    }

    public Task<Void> revokeAccess() {
        return signOut();
    }
}
