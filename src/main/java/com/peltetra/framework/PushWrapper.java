package com.peltetra.framework;

import android.app.Activity;
import android.util.Log;

import Util.GameEngineFactory;

/**
 * Hands a push plug-in's results to the game as cmd "push" with the code and message.
 */
public class PushWrapper {
    private static final String TAG = "PushWrapper";

    public static void onActionResult(InterfacePush plugin, int code, String msg) {
        Log.d(TAG, "onActionResult: " + code + " " + msg);
        GameEngineFactory.getInstance().CmdResult((Activity) PluginWrapper.getContext(), "push", String.valueOf(code), msg);
    }
}
