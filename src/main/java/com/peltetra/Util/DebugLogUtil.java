package com.peltetra.Util;

import com.cyroza.utils.PTLog;

/**
 * Writes debug log lines to the device log, under the tag "DebugLog".
 */
public class DebugLogUtil {

    public static void logToServer(DebugLog log) {
        PTLog.tag("DebugLog").d(log.tag + ": " + log.msg + " " + log.json);
    }
}
