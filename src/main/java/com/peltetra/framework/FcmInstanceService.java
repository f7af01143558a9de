package com.peltetra.framework;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Fetches this install's FCM registration token and hands it to PushFcm.
 */
public class FcmInstanceService {
    private static final String TAG = "FcmInstanceService";

    public static void getFireBasePushToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "getFireBasePushToken: " + token);
        PushFcm.Token = token;
        PushFcm.sendRegistrationToServer(token);
    }
}
