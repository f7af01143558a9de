/*
 * Immutable registration outcome; UserSession sends result 0 with a user holding only the display
 * name and the Tellano type.
 */
package com.tellano.event;

import com.tellano.entity.User;

/**
 * Result 0 registered, 1 failed.
 */
public class UserRegisterEvent implements Event {
    private int result;
    private User user;

    public UserRegisterEvent(int result, User user) {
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
