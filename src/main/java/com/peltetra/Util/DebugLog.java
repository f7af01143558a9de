package com.peltetra.Util;

/**
 * One debug log line: where it comes from, its message and the data (JSON) it is about.
 */
public class DebugLog {
    public String tag;
    public String msg;
    public String json;

    public DebugLog(String tag, String msg, String json) {
        this.tag = tag;
        this.msg = msg;
        this.json = json;
    }
}
