/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service that is not part of this build):
 * only the members the app calls. No Facebook server is reached. A dialog or login records what it
 * was asked for; its outcome comes back, as with the real SDK, through
 * CallbackManager.onActivityResult: RESULT_OK with the extra "access_token" (login) or "post_id"
 * (share) or "request_id" (game request) is a success, RESULT_CANCELED a cancel, the extra "error"
 * an error. The token is whatever the test or the run hands in.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(CallbackManager.LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                CallbackManager.deliver(callback, resultCode, data, "access_token", new CallbackManager.ResultFactory<LoginResult>() {
                    @Override
                    public LoginResult create(String token) {
                        AccessToken.setCurrentAccessToken(new AccessToken(token));
                        return new LoginResult(AccessToken.getCurrentAccessToken());
                    }
                });
            }
        });
    }

    /** Opens the (stand-in) login screen; its result comes back as LOGIN_REQUEST_CODE. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").putExtra("permissions", permissions.toString()),
                CallbackManager.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
