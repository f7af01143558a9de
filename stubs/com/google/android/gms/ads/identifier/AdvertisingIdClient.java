/*
 * Stand-in for Google Play services (sign-in, advertising id; not part of this build): only the
 * members the app calls. No Google server is reached. Sign-in results come back, as with the real
 * library, through the activity result of the sign-in intent: its data carries the account the
 * test or the run hands in, as extras "id", "displayName", "givenName", "familyName", "email",
 * "idToken", "serverAuthCode" ("id" missing: the sign-in failed or was cancelled).
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    /** One advertising id per process, not tracking-limited. */
    private static final String ID = UUID.randomUUID().toString();

    public static class Info {
        public String getId() {
            return ID;
        }

        public boolean isLimitAdTrackingEnabled() {
            return false;
        }
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            throw new GooglePlayServicesNotAvailableException();
        }
        return new Info();
    }
}
