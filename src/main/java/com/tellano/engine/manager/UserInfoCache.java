/*
 * Declares the store behind auto login: each save method writes one group of values and the
 * getters read them back. AbstractUserManager chooses auto login from getUsertype and reuses
 * getUserId and getLoginToken for a token login.
 */
package com.tellano.engine.manager;

/**
 * The local copy of the last login and the user's choices.
 */
public interface UserInfoCache extends Manager {

    void saveUsername(String username);
    void savePassword(String password);
    /**
     * Writes, in one call, the id and token that a later token login reads back, along with the
     * display name.
     */
    void saveLoginInfo(String userId, String displayName, String loginToken);
    void saveTouristUpgade(String touristUserId,String touristLoginToken);
    void saveLastTimeLogin(String lastTimeLogin);
    /**
     * Takes no argument; the count it keeps is read with getLoginFrequency.
     */
    void saveLoginFrequency();
    void saveUsertype(String usertype);
    void saveLastStage(String lastStage);
    void saveEmail(String email);
    void saveMark(Boolean mark);
    void saveIsSuportGoogle(Boolean isSuportGoogle);
    void saveClickGetGift(Boolean clickGetGift);
    void saveClickNoneLogin(Boolean clickNoneLogin);
    Boolean getClickGetGift();
    Boolean getClickNoneLogin();
    String getDisplayName();
    String getEmail();
    Boolean getIsSuportGoogle();
    String getLastStage();
    String getLastTimeLogin();
    int getLoginFrequency();
    String getLoginToken();
    Boolean getMark();
    String getPassword();
    String getTouristLoginToken();
    String getTouristUserId();
    String getUserId();
    String getUsername();
    String getUsertype();
}
