package com.tellano.event;

import com.tellano.entity.User;

/**
 * Result 0 logged out (the user who left), 1 nobody was logged in.
 */
public class UserLogoutEvent implements Event {
    private int result;
    private User user;

    public UserLogoutEvent(int result, User user) {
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
