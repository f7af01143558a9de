/*
 * Routes a share request to a plug-in loaded in SdkUtil.plugins that implements InterfaceShare and
 * reports the requested id.
 */
package com.peltetra.framework.java;

import android.util.Log;

import com.peltetra.framework.InterfaceShare;

import org.Obverel.Util.SdkUtil;

import java.util.Hashtable;
import java.util.Map;

/**
 * Shares through the share plug-in (created at the start by SdkUtil.initSDK) with the given id.
 */
public class RSDKShare {
    private static final String TAG = "RSDKShare";
    private static RSDKShare mInstance = null;

    public static RSDKShare getInstance() {
        if (mInstance == null) {
            mInstance = new RSDKShare();
        }
        return mInstance;
    }

    public void share(String pluginId, Map<String, String> data) {
        // Scans in list order and stops at the first match, so only one plug-in shares even if
        // several report the same id.
        for (Object plugin : SdkUtil.plugins) {
            // The Hashtable copy throws NullPointerException if data holds a null key or value.
            if (plugin instanceof InterfaceShare && ((InterfaceShare) plugin).getPluginId().equals(pluginId)) {
                ((InterfaceShare) plugin).share(new Hashtable<String, String>(data));
                return;
            }
        }
        // Reached only when no plug-in matched; the caller gets no result or exception, only this
        // log line.
        Log.e(TAG, "no share plug-in " + pluginId);
    }
}
