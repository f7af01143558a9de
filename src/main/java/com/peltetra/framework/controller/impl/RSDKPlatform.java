/*
 * Forwards the game activity's lifecycle events to every IActivityCallback in PluginWrapper, in
 * registration order, through a lazily created single instance. Each method loops over a copy of
 * the list, and onDestory empties the list afterwards.
 */
package com.peltetra.framework.controller.impl;

import android.content.Intent;

import com.peltetra.framework.IActivityCallback;
import com.peltetra.framework.PluginWrapper;

/**
 * Hands the game activity's lifecycle on to every callback the plug-ins registered with
 * PluginWrapper.setActivityCallback.
 */
public class RSDKPlatform {
    private static RSDKPlatform mInstance = null;
    private String mCurrentSharePluginId = null;

    public static RSDKPlatform getInstance() {
        // Created on the first call; later calls return the same instance.
        if (mInstance == null) {
            mInstance = new RSDKPlatform();
        }
        return mInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Walks the copy from getActivityCallbacks, so a callback that registers another does not
        // change this pass.
        for (IActivityCallback cb : PluginWrapper.getActivityCallbacks()) {
            cb.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestory() {
        // Every callback hears onDestroy before the list is emptied; clearing first would reach
        // none of them.
        for (IActivityCallback cb : PluginWrapper.getActivityCallbacks()) {
            cb.onDestroy();
        }
        PluginWrapper.clearActivityCallbacks(); // the next start's plug-ins register their own
    }

    public void onNewIntent(Intent intent) {
        for (IActivityCallback cb : PluginWrapper.getActivityCallbacks()) {
            cb.onNewIntent(intent);
        }
    }

    public void onPause() {
        // An exception thrown by one callback ends the loop, so the callbacks after it miss the
        // event.
        for (IActivityCallback cb : PluginWrapper.getActivityCallbacks()) {
            cb.onPause();
        }
    }

    public void onRestart() {
        for (IActivityCallback cb : PluginWrapper.getActivityCallbacks()) {
            cb.onRestart();
        }
    }

    public void onResume() {
        for (IActivityCallback cb : PluginWrapper.getActivityCallbacks()) {
            cb.onResume();
        }
    }

    public void onStart() {
        for (IActivityCallback cb : PluginWrapper.getActivityCallbacks()) {
            cb.onStart();
        }
    }

    public void onStop() {
        for (IActivityCallback cb : PluginWrapper.getActivityCallbacks()) {
            cb.onStop();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (IActivityCallback cb : PluginWrapper.getActivityCallbacks()) {
            cb.onWindowFocusChanged(hasFocus);
        }
    }

    /** The share plug-in the player picked last (MulSharePopupWindowLayout). */
    public void setCurrentSharePluginId(String pluginId) {
        // Replaces any earlier pick, and a null is kept as given.
        mCurrentSharePluginId = pluginId;
    }
}
