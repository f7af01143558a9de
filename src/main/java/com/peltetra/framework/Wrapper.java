package com.peltetra.framework;

import org.Obverel.Util.SdkUtil;

import java.util.Hashtable;
import java.util.Properties;

/**
 * The framework's shared settings for the plug-ins.
 */
public class Wrapper {

    /**
     * The developer info: every key of the plug-in config asset that SdkUtil.initSDK reads (empty
     * when it can't be read, never null).
     */
    public static Hashtable<String, String> getDeveloperInfo() {
        Properties config = SdkUtil.getConfig(PluginWrapper.getContext());
        Hashtable<String, String> info = new Hashtable<String, String>();
        for (String key : config.stringPropertyNames()) {
            info.put(key, config.getProperty(key));
        }
        return info;
    }
}
