package com.cyroza.utils;

import android.util.Log;

/**
 * Tagged log lines; a trace id, while one is set, prefixes every line so one flow can be followed.
 */
public class PTLog {
    private static String traceId = null;

    private final String tag;

    private PTLog(String tag) {
        this.tag = tag;
    }

    public static PTLog tag(String tag) {
        return new PTLog(tag);
    }

    public static void createTraceId(String name) {
        traceId = name + "-" + Long.toHexString(System.currentTimeMillis());
    }

    public static void cleanTraceId() {
        traceId = null;
    }

    private String line(String msg) {
        return traceId == null ? msg : "[" + traceId + "] " + msg;
    }

    public void d(String msg) {
        Log.d(tag, line(msg));
    }

    public void e(String msg) {
        Log.e(tag, line(msg));
    }
}
