package com.peltetra.framework;

import java.util.ArrayList;

/**
 * A push plug-in as the framework reaches it (PushFcm).
 */
public interface InterfacePush {
    void setDebugMode(boolean isDebug);

    String getSDKVersion();

    String getPluginVersion();

    String getPluginId();

    void startPush();

    void closePush();

    void setAlias(String alias);

    void delAlias(String alias);

    void setTags(ArrayList<String> tags);

    void delTags(ArrayList<String> tags);
}
