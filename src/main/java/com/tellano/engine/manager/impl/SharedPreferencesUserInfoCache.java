/*
 * Persists the signed-in user's account data, tourist credentials, login count and several UI
 * flags in one private SharedPreferences file, one key per value. init must run first: it opens
 * the file and runs a one-time pass that replaces a stored non-empty password with its
 * PTMD5Util.md5 result. That pass also writes the ISENCRYPT marker so it is skipped on later
 * starts. Every save method writes through its own editor and commit, and every getter falls back
 * to a default when the key is absent. release drops the preferences handle, so any later save or
 * get throws NullPointerException until init runs again.
 */
package com.tellano.engine.manager.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.TellanoRunConfig;
import com.tellano.engine.manager.UserInfoCache;

public final class SharedPreferencesUserInfoCache implements UserInfoCache {
  /** 用于保存用户信息的sharedPreference文件名 */
  private static final String SP_KEY = "SEVENGA_USERINFO";

  /**
   * These key strings are the stored names, so renaming a constant's value leaves data saved under
   * the old string unread.
   */
  private static final String USERNAME_KEY = "SEVENGA_USERNAME_";
  private static final String PASSWORD_KEY = "SEVENGA_PASSWORD_";
  private static final String USERID_KEY = "SEVENGA_USER_ID";
  private static final String DISPLAYNAME_KEY = "SEVENGA_DISPLAY_NAME";
  private static final String LOGIN_TOKEN_KEY = "SEVENGA_LOGIN_TOKEN";
  private static final String TOURIST_USERID_KEY = "SEVENGA_TOURIST_USERID_KEY";
  private static final String TOURIST_LOGIN_TOKEN_KEY = "SEVENGA_TOURIST_LOGIN_TOKEN_KEY";
  private static final String LOGIN_FREQUENCY_KEY = "SEVENGA_LOGIN_FREQUENCY_KEY";
  private static final String LAST_TIME_LOGIN_KEY = "LAST_TIME_LOGIN_KEY";
  private static final String USERTYPE_KEY = "SEVENGA_USERTYPE";
  private static final String LASTSTAGE = "LAST_STAGE";
  private static final String SEVENGA_EMAIL = "SEVENGA_EMAIL";
  private static final String FIRST_LOGIN = "FIRST_LOGIN";
  private static final String ISENCRYPT = "ISENCRYPT";
  private static final String ISSUPORT_GOOGLE = "ISSUPORT_GOOGLE";
  private static final String GET_GIFT = "GET_GIFT";
  private static final String CLICKNONELOGIN = "CLICKNONELOGIN";

  private SharedPreferences sp;

  /**
   * Static and set only in checkIsEncrypted: it is true when the marker already existed at init,
   * and false on the run that performs the pass, even though the marker is written then.
   */
  public static boolean isEncrypt;
  @Override
  public void init(TellanoRunConfig config) {
    sp = config.getContext().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
    checkIsEncrypted();
  }

  /**
   * Apart from the password, each key listed here is read and written back unchanged, so only the
   * password value differs after commit. Login frequency and the boolean flags other than the
   * marker are not touched.
   */
  private void checkIsEncrypted(){
    isEncrypt = sp.contains(ISENCRYPT);
    if(isEncrypt){
      return;
    }
    SharedPreferences.Editor editor = sp.edit();
    if(sp.contains(USERNAME_KEY)){
      editor.putString(USERNAME_KEY,sp.getString(USERNAME_KEY,""));
    }

    // Example: a stored password "abc" becomes PTMD5Util.md5("abc"), and an empty stored password
    // is left as is. savePassword afterwards stores whatever string it is given without hashing.
    if(sp.contains(PASSWORD_KEY) && !TextUtils.isEmpty(sp.getString(PASSWORD_KEY,""))){
      editor.putString(PASSWORD_KEY,PTMD5Util.md5(sp.getString(PASSWORD_KEY,"")));
    }

    if(sp.contains(USERID_KEY)){
      editor.putString(USERID_KEY,sp.getString(USERID_KEY,""));
    }

    if(sp.contains(DISPLAYNAME_KEY)){
      editor.putString(DISPLAYNAME_KEY,sp.getString(DISPLAYNAME_KEY,""));
    }

    if(sp.contains(LOGIN_TOKEN_KEY)){
      editor.putString(LOGIN_TOKEN_KEY,sp.getString(LOGIN_TOKEN_KEY,""));
    }

    if(sp.contains(TOURIST_USERID_KEY)){
      editor.putString(TOURIST_USERID_KEY,sp.getString(TOURIST_USERID_KEY,""));
    }

    if(sp.contains(TOURIST_LOGIN_TOKEN_KEY)){
      editor.putString(TOURIST_LOGIN_TOKEN_KEY,sp.getString(TOURIST_LOGIN_TOKEN_KEY,""));
    }

    if(sp.contains(LAST_TIME_LOGIN_KEY)){
      editor.putString(LAST_TIME_LOGIN_KEY,sp.getString(LAST_TIME_LOGIN_KEY,""));
    }

    if(sp.contains(USERTYPE_KEY)){
      editor.putString(USERTYPE_KEY,sp.getString(USERTYPE_KEY,""));
    }

    if(sp.contains(LASTSTAGE)){
      editor.putString(LASTSTAGE,sp.getString(LASTSTAGE,""));
    }

    if(sp.contains(SEVENGA_EMAIL)){
      editor.putString(SEVENGA_EMAIL,sp.getString(SEVENGA_EMAIL,""));
    }

    // The marker goes into the same editor as the rewritten values, so one commit writes both;
    // once the marker exists, the next init returns early at the contains check.
    editor.putBoolean(ISENCRYPT,true);

    // commit writes synchronously; its boolean result is ignored here and in every save method.
    editor.commit();
  }

  @Override
  public void saveUsername(String username) {
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(USERNAME_KEY, username);
    editor.commit();
  }

  @Override
  public void savePassword(String password) {
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(PASSWORD_KEY, password);
    editor.commit();
  }

  @Override
  public void saveLoginInfo(String userId, String displayName, String loginToken) {
    SharedPreferences.Editor editor = sp.edit();
    // The three login values share one editor and one commit, so they are written together.
    editor.putString(USERID_KEY, userId);
    editor.putString(DISPLAYNAME_KEY, displayName);
    editor.putString(LOGIN_TOKEN_KEY, loginToken);
    editor.commit();
  }

  @Override
  public void saveTouristUpgade(String touristUserId,String touristLoginToken) {
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(TOURIST_USERID_KEY, touristUserId);
    editor.putString(TOURIST_LOGIN_TOKEN_KEY, touristLoginToken);
    editor.commit();
  }

  @Override
  public void saveLastTimeLogin(String lastTimeLogin) {
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(LAST_TIME_LOGIN_KEY, lastTimeLogin);
    editor.commit();
  }

  @Override
  public void saveLoginFrequency(){
    // A missing key counts as 0, so the first call stores 1 and the next stores 2; the read and
    // the write are separate steps.
    int loginFrequency = sp.getInt(LOGIN_FREQUENCY_KEY, 0);
    SharedPreferences.Editor editor = sp.edit();
    editor.putInt(LOGIN_FREQUENCY_KEY, loginFrequency+1);
    editor.commit();
  }

  @Override
  public void saveUsertype(String usertype) {
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(USERTYPE_KEY, usertype);
    editor.commit();
  }

  @Override
  public void saveLastStage(String lastStage) {
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(LASTSTAGE, lastStage);
    editor.commit();
  }

  @Override
  public void saveEmail(String email) {
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(SEVENGA_EMAIL, email);
    editor.commit();
  }

  @Override
  public void saveMark(Boolean mark) {
    SharedPreferences.Editor editor = sp.edit();
    // putBoolean takes a primitive, so a null Boolean throws NullPointerException on unboxing; the
    // same holds for the other Boolean save methods.
    editor.putBoolean(FIRST_LOGIN, mark);
    editor.commit();
  }

  @Override
  public void saveIsSuportGoogle(Boolean isSuportGoogle){
    SharedPreferences.Editor editor = sp.edit();
    editor.putBoolean(ISSUPORT_GOOGLE, isSuportGoogle);
    editor.commit();
  }

  @Override
  public void saveClickGetGift(Boolean clickGetGift){
    SharedPreferences.Editor editor = sp.edit();
    editor.putBoolean(GET_GIFT,clickGetGift);
    editor.commit();
  }

  @Override
  public void saveClickNoneLogin(Boolean clickNoneLogin){
    SharedPreferences.Editor editor = sp.edit();
    editor.putBoolean(CLICKNONELOGIN,clickNoneLogin);
    editor.commit();
  }

  @Override
  public Boolean getClickGetGift(){
    return sp.getBoolean(GET_GIFT, false);
  }

  @Override
  public Boolean getClickNoneLogin(){
    return sp.getBoolean(CLICKNONELOGIN,false);
  }

  @Override
  public String getDisplayName() {
    return sp.getString(DISPLAYNAME_KEY, "");
  }

  @Override
  public String getEmail() {
    return sp.getString(SEVENGA_EMAIL, "");
  }

  @Override
  public Boolean getIsSuportGoogle(){
    // Unlike the other boolean getters, this one returns true when nothing was saved.
    return sp.getBoolean(ISSUPORT_GOOGLE, true);
  }

  @Override
  public String getLastStage() {
    return sp.getString(LASTSTAGE, "");
  }

  @Override
  public String getLastTimeLogin() {
    return sp.getString(LAST_TIME_LOGIN_KEY, "");
  }

  @Override
  public int getLoginFrequency() {
    return sp.getInt(LOGIN_FREQUENCY_KEY, 0);
  }

  @Override
  public String getLoginToken() {
    return sp.getString(LOGIN_TOKEN_KEY, "");
  }

  @Override
  public Boolean getMark() {
    return sp.getBoolean(FIRST_LOGIN, false);
  }

  @Override
  public String getPassword() {
    return sp.getString(PASSWORD_KEY, "");
  }

  @Override
  public String getTouristLoginToken() {
    return sp.getString(TOURIST_LOGIN_TOKEN_KEY, "");
  }

  @Override
  public String getTouristUserId() {
    return sp.getString(TOURIST_USERID_KEY, "");
  }

  @Override
  public String getUserId() {
    return sp.getString(USERID_KEY, "");
  }

  @Override
  public String getUsername() {
    return sp.getString(USERNAME_KEY, "");
  }

  @Override
  public String getUsertype() {
    return sp.getString(USERTYPE_KEY, "");
  }

  @Override
  public void release() {
    sp = null;
  }


}
