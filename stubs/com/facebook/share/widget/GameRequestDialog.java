/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service that is not part of this build):
 * only the members the app calls. No Facebook server is reached. A dialog or login records what it
 * was asked for; its outcome comes back, as with the real SDK, through
 * CallbackManager.onActivityResult: RESULT_OK with the extra "access_token" (login) or "post_id"
 * (share) or "request_id" (game request) is a success, RESULT_CANCELED a cancel, the extra "error"
 * an error. The token is whatever the test or the run hands in.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    private final Activity activity;

    public static class Result {
        private final String requestId;

        public Result(String requestId) {
            this.requestId = requestId;
        }
    }

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.register(CallbackManager.GAME_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                CallbackManager.deliver(callback, resultCode, data, "request_id", new CallbackManager.ResultFactory<Result>() {
                    @Override
                    public Result create(String requestId) {
                        return new Result(requestId);
                    }
                });
            }
        });
    }

    /** Opens the (stand-in) request screen; its result comes back as GAME_REQUEST_CODE. */
    public void show(GameRequestContent content) {
        activity.startActivityForResult(new Intent("com.facebook.GAME_REQUEST")
                .putExtra("message", content.getMessage()).putExtra("title", content.getTitle()),
                CallbackManager.GAME_REQUEST_CODE);
    }
}
