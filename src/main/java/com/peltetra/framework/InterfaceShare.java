package com.peltetra.framework;

import java.util.Hashtable;

/**
 * A share plug-in as the framework reaches it (ShareTellano).
 */
public interface InterfaceShare {
    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();

    void setDebugMode(boolean debug);

    void share(Hashtable<String, String> info);
}
