package com.tellano.engine.controller;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyroza.utils.PTDebug;

/**
 * The device id every request sends as udid. It stays the literal "android" until the platform's
 * start replaces it with the ANDROID_ID (TellanoPlatform.init compares against that literal).
 */
public class SystemInfo {

    public static String udid = "android";

    /**
     * The phone's device id when READ_PHONE_STATE allows it, else the ANDROID_ID, else the current
     * udid.
     */
    public static String generateUDID() {
        Context context = TellanoController.getInstance().getContext();
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            PTDebug.log_warning("generateUDID : " + e);
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return TextUtils.isEmpty(id) ? udid : id;
    }
}
