/*
 * Reports game events to Firebase Analytics, using for each built-in event either a configured
 * name or a standard fallback name. The constructor reads the names from the developer info table
 * and then fetches the FirebaseAnalytics instance. If either step throws, the static instance
 * stays null or keeps the value from an earlier construction, and logEvent returns early while it
 * is null. logEvent builds a Bundle of user and server ids, adding price, currency and item for
 * payments, and passes it to dealFireBaseAnalytics, which chooses the event name. Custom events
 * skip that helper and log an empty Bundle under either the raw name or its mapping from
 * configured JSON.
 */
package com.peltetra.framework;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsFirebase implements InterfaceAnalytics{

    private static final String LOG_TAG = "AnalyticsFirebase";

    /**
     * Static, so all instances share it and each successful construction overwrites it.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    private String mFirebaseRegistrationEventName = "";
    private String mFirebaseLoginEnventName = "";
    private String mFirebasePayEventName = "";
    private String mFirebaseLevelUpEventName = "";
    private String mFirebaseTutorialCompleteEventName = "";
    private String mFirebaseCustomerEventNameJSON = "";
    /**
     * Set with Boolean.parseBoolean, so a missing key or any value other than a case-insensitive
     * "true" leaves it false.
     */
    private Boolean customerEventNameMapSwith = false;
    private Context context;

    public AnalyticsFirebase(Context context) {
        Log.d(LOG_TAG, "AnalyticsFirebase() invoked!");
        this.context = context;
        // Obtain the FirebaseAnalytics instance.
        try {
            // Runs before getInstance, so if reading the table throws, the instance is never
            // fetched in this construction.
            configDeveloperInfo(Wrapper.getDeveloperInfo());
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e){
            Log.e(LOG_TAG,"mFirebaseAnalytics init fail");
        }
    }


    /**
     * Every name field becomes null for a missing key; dealFireBaseAnalytics treats null like
     * empty and falls back to the standard name.
     */
    private void configDeveloperInfo(Hashtable<String, String> cpInfo){

        Log.i(LOG_TAG,"configDeveloperInfo"+cpInfo);
        customerEventNameMapSwith = Boolean.parseBoolean(cpInfo.get("firebaseCustomerEventNameMapSwith"));
        mFirebaseRegistrationEventName = cpInfo.get("firebaseRegistrationEventName");
        mFirebaseLoginEnventName = cpInfo.get("firebaseLoginEnventName");
        mFirebasePayEventName = cpInfo.get("firebasePayEventName");
        mFirebaseLevelUpEventName = cpInfo.get("firebaseLevelUpEventName");
        mFirebaseTutorialCompleteEventName = cpInfo.get("firebaseTutorialCompleteEventName");
        mFirebaseCustomerEventNameJSON = cpInfo.get("firebaseCustomerEventNameJSON");



    }

    @Override
    public void startSession() {
    }

    @Override
    public void stopSession() {
    }

    @Override
    public void setSessionContinueMillis(int value) {
    }

    @Override
    public void setCaptureUncaughtException(boolean enabled) {
    }

    @Override
    public void setDebugMode(boolean enabled) {
    }

    @Override
    public void logEvent(String eventId) {
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, String> args) {
        Log.d(LOG_TAG, "logEvent(String, Hashtable) invoked!");
        Log.d(LOG_TAG, "eventId = " + eventId);
        Log.d(LOG_TAG, "events = " + args);
        // Every branch below calls into this instance, so this one check guards all of them,
        // including the calls in dealFireBaseAnalytics.
        if (mFirebaseAnalytics == null) {
            Log.e(LOG_TAG,"mFirebaseAnalytics == null");
            return;
        }

        // Each handled branch copies game_user_id and server_id into the Bundle as gameUserId and
        // serverId; absent args are stored as null strings.
        if (eventId.equals("completed_login")){
            Bundle params = new Bundle();
            params.putString("gameUserId",args.get("game_user_id"));
            params.putString("serverId",args.get("server_id"));
            dealFireBaseAnalytics(params,mFirebaseLoginEnventName,"login");
            Log.d(LOG_TAG, "====== fbase completeAnalytics ====== ");
        } else if (eventId.equals("user_update")){
            Bundle params = new Bundle();
            params.putString("gameUserId",args.get("game_user_id"));
            params.putString("serverId",args.get("server_id"));
            // user_update is reported under the configured level-up name, or "level_up" when none
            // is set.
            dealFireBaseAnalytics(params,mFirebaseLevelUpEventName,"level_up");
            Log.d(LOG_TAG, "====== fbase completeAnalytics ====== ");
        } else if (eventId.equals("completed_tutorial")) {
            Bundle params = new Bundle();
            params.putString("gameUserId",args.get("game_user_id"));
            params.putString("serverId",args.get("server_id"));
            dealFireBaseAnalytics(params,mFirebaseTutorialCompleteEventName,"tutorial_complete");
            Log.d(LOG_TAG, "====== fbase completeAnalytics ====== ");
        } else if (eventId.equals("completed_pay")) {
            String s_price = args.get("price");
            // A price of "4.99" is stored as the double 4.99. A missing or non-numeric price
            // throws here, before the Bundle is built, and nothing is logged.
            double price = Double.parseDouble( s_price );
            Bundle params = new Bundle();
            params.putString("gameUserId",args.get("game_user_id"));
            params.putString("serverId",args.get("server_id"));
            params.putString("itemid",args.get("content_id"));
            // Currency is passed on exactly as given, with no case change.
            params.putString("currency", args.get("currency"));
            params.putDouble("price", price);
            dealFireBaseAnalytics(params,mFirebasePayEventName,"purchase");
            Log.d(LOG_TAG, "====== fbase purchaseAnalytics ====== ");
        } else if (eventId.equals("completed_registration")) {
            Bundle params = new Bundle();
            params.putString("gameUserId",args.get("game_user_id"));
            params.putString("serverId",args.get("server_id"));

            dealFireBaseAnalytics(params,mFirebaseRegistrationEventName,"sign_up");
            Log.d(LOG_TAG, "====== fbase registerAnalytics ====== ");
        } else if ("custom".equals(eventId)) {
            Log.d(LOG_TAG, "EVENT_NAME_CUSTOM start! custom analytics invoke!");
            String customEvent = args.get("custom_event_name");
            String other = args.get("other");
            // With the switch on, the name is looked up in the configured JSON. Because getString
            // runs inside logEvent before the log lines, a missing key throws JSONException, which
            // is caught, so both the event and the logs are skipped.
            if(customerEventNameMapSwith){
                try {
                    JSONObject jo = new JSONObject( mFirebaseCustomerEventNameJSON );
                    Bundle params = new Bundle();
                    mFirebaseAnalytics.logEvent(jo.getString( customEvent ), params);
                    Log.d(LOG_TAG, "origin customEvent is : " + customEvent);
                    Log.d(LOG_TAG, "final customEvent is : " + jo.getString(customEvent));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }else {
                Bundle params = new Bundle();
                // With the switch off, the custom name is logged as-is with an empty Bundle.
                mFirebaseAnalytics.logEvent(customEvent, params);
            }
        }
    }

    /**
     * Uses the configured name when it is non-null and non-empty, otherwise the standard one. For
     * example, an empty firebasePayEventName sends "purchase". It is public, but it relies on
     * mFirebaseAnalytics being non-null, which only logEvent checks.
     */
    public void dealFireBaseAnalytics(Bundle bundle, String selfDefineEventName,String fireBaseEvent){
        Log.d(LOG_TAG, "selfDefineEventName : "+selfDefineEventName);
        Log.d(LOG_TAG, "fireBaseEvent : "+fireBaseEvent);
        if(selfDefineEventName != null && !selfDefineEventName.isEmpty()){
            Log.d(LOG_TAG, "do selfDefineEvent");
            mFirebaseAnalytics.logEvent(selfDefineEventName, bundle);
        } else {
            Log.d(LOG_TAG, "do fireBaseEvent");
            mFirebaseAnalytics.logEvent(fireBaseEvent, bundle);
        }
    }


    @Override
    public void logError(String errorId, String message) {
    }

    @Override
    public void logTimedEventBegin(String eventId) {

    }

    @Override
    public void logTimedEventEnd(String eventId) {

    }

    @Override
    public String getPluginId() {
        // Plugin id, plugin version and SDK version are fixed strings.
        return "700021";
    }

    @Override
    public String getPluginVersion() {
        return "1";
    }

    @Override
    public String getSDKVersion() {
        return "17.3.4";
    }
}
