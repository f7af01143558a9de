/*
 * Stand-in for Google Play services (sign-in, advertising id; not part of this build): only the
 * members the app calls. No Google server is reached. Sign-in results come back, as with the real
 * library, through the activity result of the sign-in intent: its data carries the account the
 * test or the run hands in, as extras "id", "displayName", "givenName", "familyName", "email",
 * "idToken", "serverAuthCode" ("id" missing: the sign-in failed or was cancelled).
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

public class GoogleSignInAccount {
    private final Bundle extras;

    GoogleSignInAccount(Bundle extras) {
        this.extras = extras;
    }

    public String getId() {
        return extras.getString("id");
    }

    public String getDisplayName() {
        return extras.getString("displayName");
    }

    public String getGivenName() {
        return extras.getString("givenName");
    }

    public String getFamilyName() {
        return extras.getString("familyName");
    }

    public String getEmail() {
        return extras.getString("email");
    }

    public String getIdToken() {
        return extras.getString("idToken");
    }

    public String getServerAuthCode() {
        return extras.getString("serverAuthCode");
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
