package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Firebase push plugin; the last constructed instance is kept in static mPush and reported as the
 * source of push results.
 */
public class PushFcm implements InterfacePush {
    protected static String TAG = "PushFcm";

    public static String Token;
    public static InterfacePush mPush;
    public static Activity mAct;
    public static String sendId = "";


    private String topic;
    private static boolean isDebug;

    /**
     * The context must be an Activity or the cast throws; construction also subscribes to the
     * configured topic and requests a token.
     */
    public PushFcm(Context context) {
        Log.d(TAG, "PushFcm() invoked!");
        mAct = (Activity) context;
        this.mPush = this;
        configDeveloperInfo(Wrapper.getDeveloperInfo());

    }

    /**
     * The constructor stores itself in mPush, so no assignment is needed here; the new instance
     * uses mAct from an earlier construction.
     */
    public static InterfacePush getInstence() {
        if (mPush == null) {
            return new PushFcm(mAct);
        }
        return mPush;
    }


    protected static void LogD(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    protected static void LogE(String msg, Exception e) {
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }

    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        sendId = cpInfo.get("fcm_sendid");
        topic = cpInfo.get("push_alias");
        Log.d(TAG, "configDeveloperInfo: sendId:" + sendId);
        FcmService.setfPush(this);

        subscribeTopic(topic);
        FcmInstanceService.getFireBasePushToken();
    }

    public void subscribeTopic(String topic) {
        Log.d(TAG, "subscribeTopic: " + topic);
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public void unSubscribeTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }


    @Override
    public void setDebugMode(boolean isDebug) {
        this.isDebug = isDebug;
    }

    @Override
    public String getSDKVersion() {

        return "17.3.4";
    }

    @Override
    public String getPluginVersion() {

        return "1";
    }

    @Override
    public String getPluginId() {

        return "700021";
    }

    @Override
    public void startPush() {
        // Fetched from Firebase only while the static cache is still null.
        if (Token == null) {
            Token = FirebaseInstanceId.getInstance().getToken();
        }
        Log.d(TAG, "startPush() invoked!");
        sendRegistrationToServer(Token);
    }

    /**
     * Posts result code 1 on the main thread with {"googlePushToken":"abc"}; a null token makes
     * org.json drop the key, leaving {}.
     */
    public static void sendRegistrationToServer(final String googlePushToken) {
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject jsCpDefined = new JSONObject();
                    jsCpDefined.put("googlePushToken", googlePushToken);
                    PushWrapper.onActionResult(mPush, 1, jsCpDefined.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void closePush() {
    }

    @Override
    public void setAlias(String alias) {
        Log.d(TAG, "setAlias( " + alias + " ) invoked!");
    }

    @Override
    public void delAlias(String alias) {
        Log.d(TAG, "delAlias() invoked!");
    }


    @Override
    public void setTags(ArrayList<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }

    }

    @Override
    public void delTags(ArrayList<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }

    }


}
