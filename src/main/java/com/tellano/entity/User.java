/*
 * Read-only account record with getters for display name, registration token, unique user id, user
 * type, and third-party platform name and id. It also holds four string constants naming user
 * types that getUserType may return.
 */
package com.tellano.entity;

import com.cyroza.utils.PTNotProguard;

/**
 * Only getters are declared, so no caller can change a User through this type.
 */
public interface User extends PTNotProguard {
    // tellano 用户
    public final static String USERTYPE_TELLANO = "rayjoy";
    // 游客用户
    public final static String USERTYPE_GUEST = "rayjoy_guest";

    /**
     * 用户类型的描述名，由平台提供
     */
    public final static String USERTYPE_GOOGLEGAME = "googlegame";

    /**
     * 用户类型的描述名，由平台提供
     */
    public final static String USERTYPE_FACEBOOK = "facebook";

    /**
     * 获取用户游戏角色显示名
     */
    public String getDisplayName();

    /**
     * 获取用户注册令牌
     */
    public String getToken();

    /**
     * 获取用户唯一身份标识 如:rayjoy_xxx;googlegame_abc...
     * @return 用户的角色ID
     */
    public String getUserId();

    /**
     * 获取用户第三方绑定信息
     */
    public String getThirdPlatformName();

    /**
     * 获取用户第三方绑定信息
     */
    public String getThirdPlatfromUserId();

    /**
     * 获取用户类型，如:rayjoy;googlegame;facebook...
     * @return 用户所属的平台名
     */
    public String getUserType();


}
