/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service that is not part of this build):
 * only the members the app calls. No Facebook server is reached. A dialog or login records what it
 * was asked for; its outcome comes back, as with the real SDK, through
 * CallbackManager.onActivityResult: RESULT_OK with the extra "access_token" (login) or "post_id"
 * (share) or "request_id" (game request) is a success, RESULT_CANCELED a cancel, the extra "error"
 * an error. The token is whatever the test or the run hands in.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final int SHARE_REQUEST_CODE = 0xface + 1;
    public static final int GAME_REQUEST_CODE = 0xface + 2;

    /** Turns an activity result into a callback call. */
    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onResult(resultCode, data);
        return true;
    }

    /** Hands an activity result to a callback: success with the value of the extra named key. */
    public static <T> void deliver(FacebookCallback<T> callback, int resultCode, Intent data, String key, ResultFactory<T> factory) {
        if (data != null && data.hasExtra("error")) {
            callback.onError(new FacebookException(data.getStringExtra("error")));
        } else if (resultCode == android.app.Activity.RESULT_OK && data != null && data.hasExtra(key)) {
            callback.onSuccess(factory.create(data.getStringExtra(key)));
        } else {
            callback.onCancel();
        }
    }

    public interface ResultFactory<T> {
        T create(String value);
    }
}
