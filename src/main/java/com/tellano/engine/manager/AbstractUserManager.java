package com.tellano.engine.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tellano.engine.controller.TellanoController;
import com.tellano.entity.User;
import com.tellano.event.UserLoginEvent;
import com.tellano.event.handler.EventHandler;
import com.tellano.event.handler.SwitchUserHandler;
import com.tellano.event.handler.UserLoginHandler;
import com.tellano.event.handler.UserLogoutHandler;
import com.tellano.event.handler.UserRegisterHandler;
import com.tellano.event.handler.UserUpgradeHandler;
import com.tellano.manager.UserManager;
import com.tellano.network.TokenLoginRequest;

/**
 * Hands each request's handler to the event manager and the request to the activity manager or to
 * the subclass's do* step. A login, switch or upgrade request's handler replaces the one of the
 * request of its kind before; a login handler ends with its login's success or cancel, a switch
 * handler stays registered, the others are once-handlers. The registerListener handler hears every
 * registration.
 */
public abstract class AbstractUserManager implements UserManager {

    private Activity activityContext;
    private UserLoginHandler loginHandler;
    private SwitchUserHandler switchUserHandler;
    private UserUpgradeHandler upgradeHandler;

    protected abstract void doLogin();

    protected abstract void doLogout();

    protected abstract void doSwitchUser(boolean ifLogout);

    protected abstract void doLoginSwitchUser();

    protected abstract void doFastLogin();

    protected Activity getActivityContext() {
        return activityContext;
    }

    /**
     * With auto login on and a cached account, logs it in without a screen; else the switch-user
     * screen when the config asks for it, else the login screen.
     */
    @Override
    public void requestLogin(Activity activity, UserLoginHandler handler) {
        activityContext = activity;
        loginHandler = replace(loginHandler, handler);
        if (TellanoController.autoLogin
                && !TextUtils.isEmpty(TellanoController.getInstance().getUserInfoCache().getUsertype())) {
            requestAutoLogin();
        } else if (TellanoController.switchuser) {
            doLoginSwitchUser();
        } else {
            doLogin();
        }
    }

    @Override
    public void requestFast(Activity activity, UserLoginHandler handler) {
        activityContext = activity;
        loginHandler = replace(loginHandler, handler);
        doFastLogin();
    }

    /**
     * Third-platform accounts log in again with their stored token, the others with the cached
     * username and password.
     */
    public void requestAutoLogin() {
        final TellanoController controller = TellanoController.getInstance();
        String userType = controller.getUserInfoCache().getUsertype();
        if (User.USERTYPE_GOOGLEGAME.equals(userType) || User.USERTYPE_FACEBOOK.equals(userType) || "VK".equals(userType)) {
            new TokenLoginRequest(controller.getUserInfoCache().getUserId(), controller.getUserInfoCache().getLoginToken()) {
                @Override
                protected void onLoginSuccess(String userId, String displayName, String loginToken, String tpName,
                                              String tpUid, String userType) {
                    controller.notifyTokenLoginSuccess(userId, displayName, loginToken, tpName, tpUid, userType);
                }

                @Override
                protected void onLoginFailed(int code, String errorMessage) {
                    controller.showToast(errorMessage);
                    controller.getEventManager().dispatchEvent(new UserLoginEvent(2, null));
                }
            }.connect();
        } else {
            controller.getActivityManager().LoginRequest(null, null);
        }
    }

    @Override
    public void requestUpgrade(Activity activity, UserUpgradeHandler handler) {
        activityContext = activity;
        upgradeHandler = replace(upgradeHandler, handler);
        TellanoController.getInstance().getActivityManager().requestUpgrade(activity);
    }

    @Override
    public void registerListener(Activity activity, UserRegisterHandler handler) {
        activityContext = activity;
        TellanoController.getInstance().getEventManager().registerListener(handler);
    }

    @Override
    public void requestLogout(UserLogoutHandler handler) {
        register(handler);
        doLogout();
    }

    /**
     * With ifLogout the current user is logged out first, and the screen opens at the login stage.
     */
    @Override
    public void requestSwitchUser(Activity activity, SwitchUserHandler handler, boolean ifLogout) {
        activityContext = activity;
        switchUserHandler = replace(switchUserHandler, handler);
        if (ifLogout) {
            doLogout();
        }
        doSwitchUser(ifLogout);
    }

    @Override
    public void requestCustomerCenter(Activity activity) {
        TellanoController.getInstance().getActivityManager().requestCustomerCenter(activity);
    }

    @Override
    public void requestGetGift(Activity activity, Bundle bundle) {
        TellanoController.getInstance().getActivityManager().requestGetGift(activity, bundle);
    }

    @Override
    public void requestChangeMobile(Activity activity) {
        TellanoController.getInstance().getActivityManager().requestChangeMobile(activity);
    }

    @Override
    public void requestChangePassword(Activity activity) {
        TellanoController.getInstance().getActivityManager().requestChangePassword(activity);
    }

    @Override
    public void requestRealnameCertification(Activity activity) {
        TellanoController.getInstance().getActivityManager().requestRealnameCertification(activity);
    }

    @Override
    public void enableAutoLogin(boolean enable) {
        TellanoController.autoLogin = enable;
    }

    @Override
    public User getActiveUser() {
        return TellanoController.getInstance().getUserSession().getActiveUser();
    }

    private void register(EventHandler handler) {
        TellanoController.getInstance().getEventManager().registerEventHandler(handler);
    }

    private <T extends EventHandler> T replace(T oldHandler, T newHandler) {
        TellanoController.getInstance().getEventManager().unRegisterEventHandler(oldHandler);
        register(newHandler);
        return newHandler;
    }
}
