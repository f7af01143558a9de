/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service that is not part of this build):
 * only the members the app calls. No Facebook server is reached. A dialog or login records what it
 * was asked for; its outcome comes back, as with the real SDK, through
 * CallbackManager.onActivityResult: RESULT_OK with the extra "access_token" (login) or "post_id"
 * (share) or "request_id" (game request) is a success, RESULT_CANCELED a cancel, the extra "error"
 * an error. The token is whatever the test or the run hands in.
 */
package com.facebook.share.model;

public class ShareHashtag {
    private final String hashtag;

    private ShareHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public String getHashtag() {
        return hashtag;
    }

    public static class Builder {
        private String hashtag;

        public Builder setHashtag(String hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareHashtag build() {
            return new ShareHashtag(hashtag);
        }
    }
}
