/*
 * Forwards a fixed set of game analytics events to the Adjust SDK, each keyed by a token read from
 * the developer info table during construction. The constructor stores the context as an Activity
 * and then calls configDeveloperInfo, so every token field is set before logEvent can run.
 * logEvent(String, Hashtable) is the only method here that reports anything. It maps the eventId
 * to one token and returns silently when that token is null or empty, and for payments it attaches
 * revenue taken from the params table. Custom events either use their name directly as the token
 * or translate it through a configured JSON object when the map switch is on.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsAdjust implements InterfaceAnalytics {
    public static final String TAG = "AnalyticsAdjust";
    private static final String PLUGINID = "100118";
    /**
     * Returned by both getPluginVersion and getSDKVersion.
     */
    private static final String VERSION = "4.6.2";
    /**
     * Static, so each construction overwrites the value that every instance sees.
     */
    private static Activity mActivity;
    /**
     * These start empty, but configDeveloperInfo replaces them with the table's values, which are
     * null for missing keys; logEvent checks for both null and empty.
     */
    private String mAdjustLoginEnventToken = "";
    private String mAdjustPayEventToken = "";
    private String mAdjustRegistrationEventToken = "";
    private String mAdjustTutorialEventToken = "";
    private String mAdjustUserUpdateEventToken = "";
    private String mAdjustCustomerEventNameJSON = "";
    /**
     * Boolean.parseBoolean makes this false for a missing key or for any text other than a
     * case-insensitive "true".
     */
    private Boolean mAdjustustomerEventNameMapSwith = false;
    private String updateLevelTokenstr = "";

    public AnalyticsAdjust(Context context) {
        // The cast throws ClassCastException when the context is not an Activity.
        this.mActivity = (Activity) context;
        configDeveloperInfo(Wrapper.getDeveloperInfo());
    }

    /**
     * Hashtable.get returns null for absent keys, so any field may end up null here, and the table
     * itself must be non-null because it is dereferenced.
     */
    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        Log.i(TAG, "adjuset configDeveloperInfo" + cpInfo);
        mAdjustLoginEnventToken = cpInfo.get("AdjustLoginEnventToken");
        mAdjustPayEventToken = cpInfo.get("AdjustPayEventToken");
        mAdjustRegistrationEventToken = cpInfo.get("AdjustRegistrationEventToken");
        mAdjustTutorialEventToken = cpInfo.get("AdjustTutorialEventToken");
        mAdjustUserUpdateEventToken = cpInfo.get("AdjustUserUpdateEventToken");
        mAdjustCustomerEventNameJSON = cpInfo.get("AdjustCustomerEventNameJSON");
        mAdjustustomerEventNameMapSwith = Boolean.parseBoolean(cpInfo.get("AdjustustomerEventNameMapSwith"));

    }

    public void destroy() {

    }

    /**
     * Matches by name only against all public methods, including those inherited from Object. For
     * example, "logEvent" is true whatever the overload and "toString" is true as well.
     */
    public boolean isSupportFunction(String function) {
        Method[] methods = AnalyticsAdjust.class.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(function))
                return true;
        }
        return false;
    }

    public void startSession() {

    }

    public void stopSession() {

    }

    public void setSessionContinueMillis(int value) {

    }

    public void setCaptureUncaughtException(boolean enabled) {

    }

    public void setDebugMode(boolean enabled) {

    }

    public void logEvent(String eventId) {

    }

    /**
     * Only the listed eventIds do anything; any other id falls through every branch and is
     * ignored. eventId must be non-null because the first comparisons call equals on it.
     */
    public void logEvent(String eventId, Hashtable<String, String> params) {
        Log.d(TAG, "logEvent(String, Hashtable) invoked!");
        Log.d(TAG, "eventId = " + eventId);
        Log.d(TAG, "events = " + params);
        if (eventId.equals("completed_login")) {
            if (mAdjustLoginEnventToken == null || "".equals(mAdjustLoginEnventToken)) {
                return;
            }
            AdjustEvent adjustEvent = new AdjustEvent(mAdjustLoginEnventToken);
            Adjust.trackEvent(adjustEvent);
        } else if (eventId.equals("completed_pay")) {
            if (mAdjustPayEventToken == null || "".equals(mAdjustPayEventToken)) {
                return;
            }
            Log.d(TAG, "pay-token-->" + mAdjustPayEventToken);
            // Price "4.99" with currency "usd" is tracked as revenue 4.99 USD. A missing price
            // makes parseDouble throw, and a missing currency fails at toUpperCase, before any
            // event is sent.
            String s_price = params.get("price");
            String currency = params.get("currency");
            double money = Double.parseDouble(s_price);
            AdjustEvent adjustEvent = new AdjustEvent(mAdjustPayEventToken);
            adjustEvent.setRevenue(money, currency.toUpperCase());
            Adjust.trackEvent(adjustEvent);
        } else if (eventId.equals("completed_tutorial")) {
            if (mAdjustTutorialEventToken == null || "".equals(mAdjustTutorialEventToken)) {
                return;
            }
            Log.d(TAG, "tutorial-token-->" + mAdjustTutorialEventToken);
            AdjustEvent adjustEvent = new AdjustEvent(mAdjustTutorialEventToken);
            Adjust.trackEvent(adjustEvent);
        } else if ("user_update".equals(eventId)) {
            if (mAdjustUserUpdateEventToken == null || "".equals(mAdjustUserUpdateEventToken)) {
                return;
            }
            Log.d(TAG, "update-token-->" + mAdjustUserUpdateEventToken);
            AdjustEvent adjustEvent = new AdjustEvent(mAdjustUserUpdateEventToken);
            Adjust.trackEvent(adjustEvent);
        } else if ("completed_registration".equals(eventId)) {
            if (mAdjustRegistrationEventToken == null || "".equals(mAdjustRegistrationEventToken)) {
                return;
            }
            AdjustEvent adjustEvent = new AdjustEvent(mAdjustRegistrationEventToken);
            Adjust.trackEvent(adjustEvent);
        } else if ("custom".equals(eventId)) {
            Log.d(TAG, "EVENT_NAME_CUSTOM start! custom analytics invoke!");
            String customEvent = params.get("custom_event_name");
            String other = params.get("other");
            // With the switch on, the custom name is a key into the configured JSON and its value
            // is the token. For example, JSON {"level_10":"abc123"} with name level_10 tracks
            // abc123. A name absent from the JSON, or text that does not parse, throws
            // JSONException, which is caught and logged, so nothing is tracked.
            if (mAdjustustomerEventNameMapSwith) {
                try {
                    JSONObject jo = new JSONObject(mAdjustCustomerEventNameJSON);
                    Log.d(TAG, "origin customEvent is : " + customEvent);
                    Log.d(TAG, "final customEvent is : " + jo.getString(customEvent));

                    AdjustEvent adjustEvent = new AdjustEvent(jo.getString(customEvent));
                    Adjust.trackEvent(adjustEvent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "customEvent : " + customEvent);
                // With the switch off, the custom event name itself is passed as the Adjust token.
                AdjustEvent adjustEvent = new AdjustEvent(customEvent);
                Adjust.trackEvent(adjustEvent);
            }
        }
    }

    public void logError(String errorId, String message) {

    }

    public void logTimedEventBegin(String eventId) {

    }

    public void logTimedEventEnd(String eventId) {

    }

    public String getPluginId() {
        return PLUGINID;
    }

    public String getPluginVersion() {
        return VERSION;
    }

    public String getSDKVersion() {
        return VERSION;
    }

}
