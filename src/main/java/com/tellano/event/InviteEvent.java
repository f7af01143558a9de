/*
 * Immutable result of one invite request: the result code and an optional data string.
 */
package com.tellano.event;

/**
 * Result 0 invited, 1 cancelled, 2 failed.
 */
public class InviteEvent implements Event {
    private int result;
    private String data;

    public InviteEvent(int result, String data) {
        this.result = result;
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
