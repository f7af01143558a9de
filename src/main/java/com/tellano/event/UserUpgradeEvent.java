/*
 * Immutable upgrade outcome; UserSession sends result 0 with the new user, which has already
 * replaced the active one.
 */
package com.tellano.event;

import com.tellano.entity.User;

/**
 * Result 0 upgraded, 1 cancelled, 2 failed.
 */
public class UserUpgradeEvent implements Event {
    private int result;
    private User user;

    public UserUpgradeEvent(int result, User user) {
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
