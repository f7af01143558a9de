package com.tellano.event;

/**
 * Result 0 shared, 1 failed, 2 platform disabled, 3 not supported, 4 cancelled.
 */
public class ShareEvent implements Event {
    private int result;
    private String data;

    public ShareEvent(int result, String data) {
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
