/*
 * Passes the three arguments of an activity result on unchanged, so each handler can pick out its
 * own request by requestCode.
 */
package com.tellano.event.exevent;

import android.content.Intent;

import com.tellano.event.Event;

/**
 * An activity result the game's activity received.
 */
public class ActivityResultEvent implements Event {
    private int requestCode;
    private int resultCode;
    /**
     * May be null when the finished activity returned no intent.
     */
    private Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
