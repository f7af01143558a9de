/*
 * Immutable login outcome; the user is set for result 0, while the auto-login failure sends result
 * 2 with a null user.
 */
package com.tellano.event;

import com.tellano.entity.User;

/**
 * Result 0 logged in, 1 cancelled, 2 failed.
 */
public class UserLoginEvent implements Event {
    private int result;
    private User user;

    public UserLoginEvent(int result, User user) {
        this.result = result;
        this.user = user;
    }

    public int getResult() {
        return result;
    }

    public User getUser() {
        return user;
    }
}
