/*
 * Immutable outcome of a web authorization for one platform; handlers tell platforms apart by
 * platformName.
 */
package com.tellano.event.exevent;

import com.tellano.event.Event;

/**
 * Result of a web authorization: 0 token received, 1 failed, 2 the user backed out.
 */
public class AuthorizeEvent implements Event {
    private int result;
    private String platformName;
    private String token;
    private String extra;

    public AuthorizeEvent(int result, String platformName, String token, String extra) {
        this.result = result;
        this.platformName = platformName;
        this.token = token;
        this.extra = extra;
    }

    public int getResult() {
        return result;
    }

    public String getPlatformName() {
        return platformName;
    }

    /**
     * Meaningful only with result 0, the case in which a token was received.
     */
    public String getToken() {
        return token;
    }
}
