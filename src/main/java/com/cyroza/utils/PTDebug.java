package com.cyroza.utils;

import android.util.Log;

/**
 * Log helpers of the SDK. Errors and warnings always go to the log; operations only when debug is set.
 */
public class PTDebug {
    private static final String TAG = "PTDebug";

    public static boolean debug = false;

    public static void log_error(String msg) {
        log_error(TAG, msg);
    }

    public static void log_error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log_warning(String msg) {
        log_warning(TAG, msg);
    }

    public static void log_warning(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void log_warning(Throwable e) {
        Log.w(TAG, e);
    }

    public static void log_operation(String msg) {
        log_operation(TAG, msg);
    }

    public static void log_operation(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
