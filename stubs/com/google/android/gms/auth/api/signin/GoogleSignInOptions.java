/*
 * Stand-in for Google Play services (sign-in, advertising id; not part of this build): only the
 * members the app calls. No Google server is reached. Sign-in results come back, as with the real
 * library, through the activity result of the sign-in intent: its data carries the account the
 * test or the run hands in, as extras "id", "displayName", "givenName", "familyName", "email",
 * "idToken", "serverAuthCode" ("id" missing: the sign-in failed or was cancelled).
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
