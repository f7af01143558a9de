/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service that is not part of this build):
 * only the members the app calls. No Facebook server is reached. A dialog or login records what it
 * was asked for; its outcome comes back, as with the real SDK, through
 * CallbackManager.onActivityResult: RESULT_OK with the extra "access_token" (login) or "post_id"
 * (share) or "request_id" (game request) is a success, RESULT_CANCELED a cancel, the extra "error"
 * an error. The token is whatever the test or the run hands in.
 */
package com.facebook.share.model;

public class GameRequestContent {
    private final String message;
    private final String title;

    private GameRequestContent(String message, String title) {
        this.message = message;
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String message;
        private String title;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(message, title);
        }
    }
}
