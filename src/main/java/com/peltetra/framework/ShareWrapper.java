package com.peltetra.framework;

import android.app.Activity;
import android.util.Log;

import Util.GameEngineFactory;

/**
 * Hands a share plug-in's results to the game as cmd "share" with the code and message.
 */
public class ShareWrapper {
    private static final String TAG = "ShareWrapper";

    public static void onShareResult(InterfaceShare plugin, int code, String msg) {
        Log.d(TAG, "onShareResult: " + code + " " + msg);
        GameEngineFactory.getInstance().CmdResult((Activity) PluginWrapper.getContext(), "share", String.valueOf(code), msg);
    }
}
