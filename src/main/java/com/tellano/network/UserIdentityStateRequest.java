/*
 * Builds a request for a user's identity-verification status and turns the JSON reply into one of
 * four abstract callbacks that a subclass implements. The constructor sets the address from the
 * "user" host plus a fixed path, fills the static parameter map, packs it into the single "a"
 * parameter, turns off the progress dialog and installs the reply handler. The handler then
 * chooses the callback from the reply's "ret" code.
 */
package com.tellano.network;

import android.util.Log;

import com.cyroza.network.PTResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserIdentityStateRequest extends TellanoRequest {
    /**
     * Static, so every instance of this class writes into one shared map; each construction
     * overwrites the same three keys before they are packed.
     */
    public static Map<String, String> paramMap = new HashMap<String, String>();

    public UserIdentityStateRequest(String appId, String userId){

        String path = "/api/usercenter/user_identity_status";
        setRequestAddress(NetworkUtil.getHostAddress("user") + path);

        Log.d("rgamedemo", NetworkUtil.getHostAddress("user") + path);
        Log.d("rgamedemo", "appId = " + appId);
        Log.d("rgamedemo", "userId = " + userId);
        Log.d("rgamedemo", "ts = " + String.valueOf(System.currentTimeMillis() / 1000L));

        paramMap.put("app_id", appId);
        paramMap.put("user_id", userId);
        // Whole seconds since the epoch, read from the clock again, separately from the value
        // logged above.
        paramMap.put("ts", String.valueOf(System.currentTimeMillis() / 1000L));

        // The map must hold all its keys before this call, because its contents are packed into
        // the "a" parameter here.
        addParam("a", NetworkUtil.makeDataString(paramMap));

        enableProgressDialog(false);

        setResponse(createRealResponse());
    }

    private PTResponse createRealResponse() {
        return new PTResponse() {
            @Override
            public void onResponse(PTResult result) {
                Log.d("rgamedemo", "UserIdentityStateRequest response = " + result.getData());
                try {
                    JSONObject retData = result.getData();
                    if (retData != null) {
                            // Both keys are required: if "ret" or "msg" is missing, the
                            // JSONException path reports failure. Example: {"ret":2,"msg":"ok"}
                            // calls the teenager callback with "ok"; {"ret":7,"msg":"x"} calls the
                            // fail callback with "x".
                            int ret = retData.getInt("ret");
                            String msg = retData.getString("msg");

                            if (ret==1) {
                                onUserIdentifyStateAdult(msg);
                            } else if (ret==2) {
                                onUserIdentifyStateTeenager(msg);
                            } else if (ret==3) {
                                onUserIdentifyStateNever(msg);
                            } else {
                                onUserIdentifyStateFail(msg);
                            }
                        } else {
                        // fail
                        onUserIdentifyStateFail("onUserIdentifyFail");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Missing data and malformed data both reach the fail callback with the same
                    // fixed text, so a subclass cannot tell them apart by message.
                    onUserIdentifyStateFail("onUserIdentifyFail");
                }
            }
        };
    }

    abstract protected void onUserIdentifyStateAdult(String msg);
    abstract protected void onUserIdentifyStateTeenager(String msg);
    abstract protected void onUserIdentifyStateNever(String msg);
    abstract protected void onUserIdentifyStateFail(String msg);
}
