/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service that is not part of this build):
 * only the members the app calls. No Facebook server is reached. A dialog or login records what it
 * was asked for; its outcome comes back, as with the real SDK, through
 * CallbackManager.onActivityResult: RESULT_OK with the extra "access_token" (login) or "post_id"
 * (share) or "request_id" (game request) is a success, RESULT_CANCELED a cancel, the extra "error"
 * an error. The token is whatever the test or the run hands in.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        currentAccessToken = token;
    }
}
