package com.peltetra.framework;

import java.util.Hashtable;

/**
 * A payment plug-in as the framework reaches it (IAPOnlineTellano).
 */
public interface InterfaceIAP {
    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();

    void payForProduct(Hashtable<String, String> info);
}
