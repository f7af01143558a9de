package com.tellano.manager;

import android.app.Activity;
import android.os.Bundle;

import com.cyroza.utils.PTNotProguard;
import com.tellano.entity.User;
import com.tellano.event.handler.SwitchUserHandler;
import com.tellano.event.handler.UserLoginHandler;
import com.tellano.event.handler.UserLogoutHandler;
import com.tellano.event.handler.UserRegisterHandler;
import com.tellano.event.handler.UserUpgradeHandler;

/**
 * Results reach the caller only through the handler arguments. requestLogin and requestFast both
 * take a UserLoginHandler. registerListener takes a UserRegisterHandler, and requestLogout takes
 * no Activity. getActiveUser, isTellanoAccount and isTourist return values directly. The other
 * request methods pass no handler and report nothing back through this interface.
 */
public interface UserManager extends PTNotProguard {

    /**
     * 用户登录
     * 
     * @param activity
     * @param handler
     */
    public void requestLogin(Activity activity, UserLoginHandler handler);

    /**
     * 用户升级
     * 
     * @param activity
     * @param handler
     */
    public void requestUpgrade(Activity activity, UserUpgradeHandler handler);

    /**
     * 快速登录（如游客登录）
     * 
     * @param activity
     * @param handler
     */
    public void requestFast(Activity activity, UserLoginHandler handler);;

    /**
     * 用户注册
     * 
     * @param activity
     * @param handler
     */
    public void registerListener(Activity activity, UserRegisterHandler handler);

    /**
     * 用户注销
     * 
     * @param handler
     */
    public void requestLogout(UserLogoutHandler handler);

    /**
     * 显示客服中心
     * 
     * @param activity
     */
    public void requestCustomerCenter(Activity activity);

    /**
     * 显示帐号切换界面
     * 
     * @param activity
     */
    public void requestSwitchUser(Activity activity, SwitchUserHandler handler, boolean enforce);

    /**
     * 显示礼包页面
     * 
     * @param activity
     */
    public void requestGetGift(Activity activity, Bundle bundle);
    
    /**
     * 是否启用自动登录
     * 
     * @param enable
     */
    public void enableAutoLogin(boolean enable);

    /**
     * 获取当前活跃用户
     */
    public User getActiveUser();

    /**
     * 是否为游戏帐号
     */
    public boolean isTellanoAccount();

    /**
     * 是否为游客账号
     */
    public boolean isTourist();

    /**
     * 手机换绑引导页面
     * 
     * @param activity
     */
    public void requestChangeMobile(Activity activity);

    /**
     * 修改密码引导页面
     * 
     * @param activity
     */
    public void requestChangePassword(Activity activity);

    /**
     * 实名认证页
     * 
     * @param activity
     */
    public void requestRealnameCertification(final Activity activity);
}
