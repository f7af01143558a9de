package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.cyroza.network.PTRequest;
import com.cyroza.network.PTResponse;
import com.peltetra.Util.SdkHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Map;

import Util.GameEngineFactory;

/**
 * Hands a user plug-in's results to the game as cmd "user", and exchanges the account SDK's login
 * for the SDK server's (developer info "rsdk_server_url" + ACCESS_TOKEN_PATH, POST of the
 * getAccessTokenInfo fields). The server answers {"code":0,"data":{"pid","pid_prefix","user_type"}}
 * for a login it accepts; any other code is a refusal.
 */
public class UserWrapper {
    private static final String TAG = "UserWrapper";
    public static final String ACCESS_TOKEN_PATH = "/api/rsdk/access_token";

    public static void onActionResult(InterfaceUser plugin, int code, String msg) {
        Log.d(TAG, "onActionResult: " + code + " " + msg);
        GameEngineFactory.getInstance().CmdResult((Activity) PluginWrapper.getContext(), "user", String.valueOf(code), msg);
    }

    public static Hashtable<String, String> getAccessTokenInfo(String sdkserver_name, String token, String refresh_token,
            String pid, String nickname, String userType, String customData, String login_time, String sign,
            String platform_sdk_data, String ext1, String ext2, String ext3) {
        String[] keys = {"sdkserver_name", "token", "refresh_token", "pid", "nickname", "userType", "customData",
                "login_time", "sign", "platform_sdk_data", "ext1", "ext2", "ext3"};
        String[] values = {sdkserver_name, token, refresh_token, pid, nickname, userType, customData,
                login_time, sign, platform_sdk_data, ext1, ext2, ext3};
        Hashtable<String, String> info = new Hashtable<String, String>();
        for (int i = 0; i < keys.length; i++) {
            info.put(keys[i], values[i] == null ? "" : values[i]);
        }
        return info;
    }

    /**
     * Answers on the main thread: onResponse with the server's {"code","data"}, onError when the
     * server can't be reached or answers no JSON.
     */
    public static void getAccessToken(Context context, Hashtable<String, String> params, final SdkHttpListener listener) {
        PTRequest request = new PTRequest();
        request.setRequestAddress(Wrapper.getDeveloperInfo().get("rsdk_server_url") + ACCESS_TOKEN_PATH);
        for (Map.Entry<String, String> e : params.entrySet()) {
            request.addParam(e.getKey(), e.getValue());
        }
        request.setResponse(new PTResponse() {
            @Override
            public void onResponse(PTRequest.PTResult result) {
                // codes above 0 are the network client's own (no network, timeout, HTTP error, ...)
                if (result.getCode() > 0) {
                    listener.onError();
                    return;
                }
                try {
                    listener.onResponse(new JSONObject().put("code", result.getCode()).put("data", result.getData()).toString());
                } catch (JSONException e) {
                    listener.onError();
                }
            }
        });
        request.connect();
    }

    /** The login in the server's answer, or null when it refused or the answer can't be read. */
    public static LoginCallbackDataInfo handlerLoginDataFromServer(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            if (json.getInt("code") != 0 || data == null || data.optString("pid").isEmpty()) {
                return null;
            }
            LoginCallbackDataInfo info = new LoginCallbackDataInfo();
            info.pid = data.getString("pid");
            info.pid_prefix = data.optString("pid_prefix");
            info.user_type = data.optString("user_type");
            return info;
        } catch (Exception e) {
            Log.e(TAG, "login data not read: " + response, e);
            return null;
        }
    }
}
