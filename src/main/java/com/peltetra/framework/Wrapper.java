package com.peltetra.framework;

import java.util.Hashtable;
import java.util.Properties;

/**
 * The framework's shared settings for the plug-ins.
 */
public class Wrapper {

    private static Hashtable<String, String> sDeveloperInfo = new Hashtable<String, String>();

    /** Keeps the plug-in config asset's keys as the developer info (SdkUtil.initSDK, at the start). */
    public static void setDeveloperInfo(Properties config) {
        sDeveloperInfo = new Hashtable<String, String>();
        for (String key : config.stringPropertyNames()) {
            sDeveloperInfo.put(key, config.getProperty(key));
        }
    }

    /** The developer info the start read (empty before it, never null). */
    public static Hashtable<String, String> getDeveloperInfo() {
        return sDeveloperInfo;
    }

    /** The sub-app id the SDK server gave this game (developer info "<sdkServer>.r_sub_app_id"). */
    public static String getChannelParm_r_sub_app_id(String sdkServer) {
        return getDeveloperInfo().get(sdkServer + ".r_sub_app_id");
    }

    /** The SDK server's order address (developer info "<sdkServer>.r_order_url"). */
    public static String getSDKParm_r_order_url(String sdkServer) {
        return getDeveloperInfo().get(sdkServer + ".r_order_url");
    }
}
