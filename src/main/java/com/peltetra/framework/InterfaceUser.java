package com.peltetra.framework;

/**
 * A user (account) plug-in as the framework reaches it (UserTellano).
 */
public interface InterfaceUser {
    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();

    String getUserID();

    boolean isLogined();

    boolean isSupportFunction(String methodName);

    void login();

    void setDebugMode(boolean debug);

    String getLoginUserType();

    String getUserIDPrefix();

    String getUserIDWithPrefix();

    void setGameUserInfo(GameUserInfo info);
}
