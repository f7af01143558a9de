package com.peltetra.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login the SDK server confirmed (UserWrapper.handlerLoginDataFromServer); its JSON is the
 * data of login code 2 at the game.
 */
public class LoginCallbackDataInfo {
    public String pid;
    public String pid_prefix;
    public String user_type;

    @Override
    public String toString() {
        try {
            return new JSONObject().put("pid", pid).put("pid_prefix", pid_prefix).put("user_type", user_type).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
