/*
 * Lists what the framework can ask of an analytics plug-in: session control, plain and
 * parameterized events, errors and timed events, plus its id and version strings.
 */
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * An analytics plug-in as the framework reaches it (AnalyticsFirebase, AnalyticsAdjust).
 */
public interface InterfaceAnalytics {
    void startSession();

    void stopSession();

    void setSessionContinueMillis(int value);

    void setCaptureUncaughtException(boolean enabled);

    void setDebugMode(boolean enabled);

    void logEvent(String eventId);

    void logEvent(String eventId, Hashtable<String, String> args);

    void logError(String errorId, String message);

    /**
     * Paired by eventId with logTimedEventEnd.
     */
    void logTimedEventBegin(String eventId);

    void logTimedEventEnd(String eventId);

    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();
}
