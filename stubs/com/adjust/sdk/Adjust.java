package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Adjust's tracker (the Adjust service can't be had here): trackEvent keeps each
 * event, in order, and logs it under the tag "Adjust".
 */
public class Adjust {
    public static final List<AdjustEvent> trackedEvents = new ArrayList<AdjustEvent>();

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", event.eventToken + (event.revenue != null ? " " + event.revenue + " " + event.currency : ""));
        trackedEvents.add(event);
    }
}
