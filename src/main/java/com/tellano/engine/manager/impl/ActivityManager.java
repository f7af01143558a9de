/*
 * Opens the SDK's account, authorization and payment screens, and runs the guest and
 * cached-credential login requests. Most account screens are one OriginalLoginActivity, told which
 * screen to show by a string extra under IK_REQUEST_STAGE. The public request methods call private
 * start helpers that build the intent, and most of them raise loginActivityRunning first.
 * isLoginActivityRunning reports true only after notifyLoginActivityCreate has stored the activity
 * and before notifyLoginActivityDestroy clears it. requestFast tries the "GoogleGame" third
 * platform and falls back to requestGuest, which either creates a guest account or logs in with
 * the cached username and password.
 */
package com.tellano.engine.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tellano.engine.TellanoRunConfig;
import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.manager.Manager;
import com.tellano.engine.thirdplatform.ThirdPlatform;
import com.tellano.event.UserLoginEvent;
import com.tellano.manager.PaymentManager;
import com.tellano.network.FastLoginRequest;
import com.tellano.network.LoginRequest;
import com.tellano.ui.authorize.AuthorizeActivity;
import com.tellano.ui.origin.OriginalLoginActivity;
import com.tellano.ui.payment.PaymentActivity;
import com.tellano.utils.DBHelper;

import java.lang.ref.SoftReference;

public class ActivityManager implements Manager {
    private static String LOG_TAG = ActivityManager.class.getSimpleName();

    /**
     * Stage values sent to OriginalLoginActivity under the IK_REQUEST_STAGE key; each value is
     * spelled the same as its constant name, so the receiving side compares plain strings.
     */
    private final static String CHANGE_MOBILE_STAGE  = "CHANGE_MOBILE_STAGE";
    private final static String CHANGE_PASSWORD_STAGE = "CHANGE_PASSWORD_STAGE";
    private final static String REALNAME_CERTIFICATION_STAGE = "REALNAME_CERTIFICATION_STAGE";
    private final static String CUSTOMER_CENTER_STAGE = "CUSTOMER_CENTER_STAGE";
    private final static String GUEST_UPGRADE_STAGE = "GUEST_UPGRADE_STAGE";
    private final static String LOGIN_SWITCH_ACTIVITY = "LOGIN_SWITCH_ACTIVITY";
    private final static String SWITCH_ACTIVITY = "SWITCH_ACTIVITY";
    private final static String TELLANO_REGISTER_STAGE = "TELLANO_REGISTER_STAGE";
    private final static String GET_GIFT_STAGE = "GET_GIFT_STAGE";
    /**
     * The extra key itself; unlike the stage values it is protected, so code in the same package
     * or a subclass can read the stage from an intent.
     */
    protected final static String IK_REQUEST_STAGE = "IK_REQUEST_STAGE";


    /**
     * Held softly so this manager does not keep a closed screen in memory; the collector may clear
     * it, so every read has to allow get() to return null.
     */
    private SoftReference<Activity> loginActivityRef;
    /**
     * Last activity reported through notifyActivityActive; also soft, so getActiveActivity may
     * return null even after a report.
     */
    private SoftReference<Activity> activeActivityRef;
    /**
     * Raised by the request methods before the screen exists, and lowered only in
     * notifyLoginActivityDestroy; requestRegister and both switch requests leave it unchanged.
     */
    private boolean loginActivityRunning = false;
    private DBHelper dbHelper;
    /**
     * The plain login launch is the only OriginalLoginActivity intent without an IK_REQUEST_STAGE
     * extra, so the screen sees no stage at all.
     */
    private void startLoginActivity(Activity activity) {
        Log.d(LOG_TAG, "startLoginActivity ===========>");
        Intent intent = new Intent(activity, OriginalLoginActivity.class);
        // The controller's current orientation goes under "screen_orientation" for the launched
        // screen to read; the register launcher is the only one that leaves it out.
        intent.putExtra("screen_orientation", TellanoController.getInstance().getScreenOrientation());
        activity.startActivity(intent);
    }

    private void startUpgradeActivity(Activity activity) {
        Log.d(LOG_TAG, "startUpgradeActivity ===========>");
        Intent intent = new Intent(activity, OriginalLoginActivity.class);
        intent.putExtra("screen_orientation", TellanoController.getInstance().getScreenOrientation());
        intent.putExtra(IK_REQUEST_STAGE, GUEST_UPGRADE_STAGE);
        activity.startActivity(intent);
    }

    private void startChangePasswordActivity(Activity activity) {
        Log.d(LOG_TAG, "startChangePasswordActivity ===========>");
        Intent intent = new Intent(activity, OriginalLoginActivity.class);
        intent.putExtra("screen_orientation", TellanoController.getInstance().getScreenOrientation());
        intent.putExtra(IK_REQUEST_STAGE, CHANGE_PASSWORD_STAGE);
        activity.startActivity(intent);
    }

    private void startCustomerCenterActivity(Activity activity) {
        Log.d(LOG_TAG, "startCustomerCenterActivity ===========>");
        Intent intent = new Intent(activity, OriginalLoginActivity.class);
        intent.putExtra("screen_orientation", TellanoController.getInstance().getScreenOrientation());
        intent.putExtra(IK_REQUEST_STAGE, CUSTOMER_CENTER_STAGE);
        activity.startActivity(intent);
    }

    private void startChangeMobileActivity(Activity activity) {
        Log.d(LOG_TAG, "startChangeMobileActivity ===========>");
        Intent intent = new Intent(activity, OriginalLoginActivity.class);
        intent.putExtra("screen_orientation", TellanoController.getInstance().getScreenOrientation());
        intent.putExtra(IK_REQUEST_STAGE, CHANGE_MOBILE_STAGE);
        activity.startActivity(intent);
    }

    private void startRealnameCertificationActivity(Activity activity) {
        Log.d(LOG_TAG, "startRealnameCertificationActivity ===========>");
        Intent intent = new Intent(activity, OriginalLoginActivity.class);
        intent.putExtra("screen_orientation", TellanoController.getInstance().getScreenOrientation());
        intent.putExtra(IK_REQUEST_STAGE, REALNAME_CERTIFICATION_STAGE);
        activity.startActivity(intent);
    }
    /**
     * Caller extras are merged after the fixed ones, so a bundle that has an "IK_REQUEST_STAGE" or
     * "screen_orientation" key replaces the value set above; a null bundle is skipped.
     */
    private void startGetGiftActivity(Activity activity, Bundle bundle) {
        Log.d(LOG_TAG, "startGetGiftActivity ===========>");
        Intent intent = new Intent(activity, OriginalLoginActivity.class);
        intent.putExtra("screen_orientation", TellanoController.getInstance().getScreenOrientation());
        intent.putExtra(IK_REQUEST_STAGE, GET_GIFT_STAGE);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
    private void startRegisterActivity(Activity activity) {
        Log.d(LOG_TAG, "startRegisterActivity ===========>");
        Intent intent = new Intent(activity, OriginalLoginActivity.class);
        intent.putExtra(IK_REQUEST_STAGE, TELLANO_REGISTER_STAGE);
        activity.startActivity(intent);
    }
    /**
     * isLoginStage is forwarded as the boolean extra "LOGIN_SWITCH_IS_LOGIN_STAGE", which the
     * login-switch launcher below never sets.
     */
    private void startSwitchActivity(Activity activity, boolean isLoginStage) {
        Log.d(LOG_TAG, "startSwitchActivity ===========>");
        Intent intent = new Intent(activity, OriginalLoginActivity.class);
        intent.putExtra(IK_REQUEST_STAGE, SWITCH_ACTIVITY);
        intent.putExtra("LOGIN_SWITCH_IS_LOGIN_STAGE", isLoginStage);
        intent.putExtra("screen_orientation", TellanoController.getInstance().getScreenOrientation());
        activity.startActivity(intent);
    }
    private void startLoginSwitchActivity(Activity activity) {
        Log.d(LOG_TAG, "startLoginSwitchActivity ===========>");
        Intent intent = new Intent(activity, OriginalLoginActivity.class);
        intent.putExtra(IK_REQUEST_STAGE, LOGIN_SWITCH_ACTIVITY);
        intent.putExtra("screen_orientation", TellanoController.getInstance().getScreenOrientation());
        activity.startActivity(intent);
    }


    /**
     * The flag goes up before the screen starts, yet isLoginActivityRunning still answers false
     * until the screen registers itself through notifyLoginActivityCreate.
     */
    public void requestLogin(Activity activity) {
        Log.d(LOG_TAG, "requestLogin ===========>");
        loginActivityRunning = true;
        startLoginActivity(activity);
    }

    public void requestUpgrade(Activity activity) {
        Log.d(LOG_TAG, "requestUpgrade ===========>");
        loginActivityRunning = true;
        startUpgradeActivity(activity);
    }

    public void requestChangePassword(Activity activity) {
        Log.d(LOG_TAG, "requestChangePassword ===========>");
        loginActivityRunning = true;
        startChangePasswordActivity(activity);
    }

    public void requestCustomerCenter(Activity activity) {
        Log.d(LOG_TAG, "requestCustomerCenter ===========>");
        loginActivityRunning = true;
        startCustomerCenterActivity(activity);
    }

    public void requestChangeMobile(Activity activity) {
        Log.d(LOG_TAG, "requestChangeMobile ===========>");
        loginActivityRunning = true;
        startChangeMobileActivity(activity);
    }

    public void requestRealnameCertification(Activity activity) {
        Log.d(LOG_TAG, "requestRealnameCertification ===========>");
        loginActivityRunning = true;
        startRealnameCertificationActivity(activity);
    }

    public void requestGetGift(Activity activity, Bundle bundle) {
        Log.d(LOG_TAG, "requestGetGift ===========>");
        loginActivityRunning = true;
        startGetGiftActivity(activity, bundle);
    }


    /**
     * Register and both switch requests skip the loginActivityRunning flag, so they do not change
     * what isLoginActivityRunning reports.
     */
    public void requestRegister(Activity activity) {
        Log.d(LOG_TAG, "requestRegister ===========>");
        startRegisterActivity(activity);
    }
    public void requestSwitchUser(Activity activity, boolean isLoginStage) {
        Log.d(LOG_TAG, "requestSwitchUser ===========>");
        startSwitchActivity(activity, isLoginStage);
    }
    public void requestLoginSwitchUser(Activity activity) {
        Log.d(LOG_TAG, "requestLoginSwitchUser ===========>");
        startLoginSwitchActivity(activity);
    }


    /**
     * Drops both the flag and the stored reference; the null check makes a second call do nothing
     * more.
     */
    public void notifyLoginActivityDestroy() {
        loginActivityRunning = false;
        if (loginActivityRef != null) {
            loginActivityRef.clear();
            loginActivityRef = null;
        }
    }


    /**
     * All four conditions must hold: flag raised, reference stored, activity not yet collected,
     * and not finishing. For example, flag true with a stored activity whose isFinishing() is true
     * gives false.
     */
    public boolean isLoginActivityRunning() {
        if (!loginActivityRunning) {
            return false;
        }
        if (loginActivityRef == null) {
            return false;
        }
        if (loginActivityRef.get() == null) {
            return false;
        }

        return !(loginActivityRef.get().isFinishing());
    }

    /**
     * Started from the controller's context instead of a caller activity; the platform name and
     * URL travel as the "PlatformName" and "AuthorizeURL" extras, and no login flag is touched.
     */
    public void requestAuthorize(String platformName, String authorizeURL) {
        Log.d(LOG_TAG, "requestAuthorize ===========>");
        Context context = TellanoController.getInstance().getContext();
        Intent intent = new Intent(context, AuthorizeActivity.class);
        intent.putExtra("PlatformName", platformName);
        intent.putExtra("AuthorizeURL", authorizeURL);

        context.startActivity(intent);
    }

    /**
     * 主要谷歌游戏登录（Google Play Game Service）
     *    onLoginFailed()访客接入
     */
    public void requestFast() {
        // Looked up by the fixed name "GoogleGame"; the ternary below treats a null result like a
        // platform without Google support.
        ThirdPlatform thirdPlatform = TellanoController.getInstance().getThirdPlatformManager()
                .getThirdPlatformByName("GoogleGame");
        Log.e("", "thirdPlatform = " + thirdPlatform);
        if (thirdPlatform != null ? thirdPlatform.isSupportGoogle() : false) { // 请求SDK Google Play Game Login
            thirdPlatform.requestLogin(new ThirdPlatform.LoginCallback() {
                @Override
                public void onLoginSuccess() { }

                @Override
                public void onLoginFailed() {
                    Log.e("", "onLoginFailed  登录失败 游客登录");
                    // Any failed platform login falls back to the same guest path as the
                    // unsupported case.
                    requestGuest();
                }
            });
        } else { // 游客登录
            Log.e("", "不支持Google 游客登录");
            requestGuest();
        }
    }

    /**
     * 游客登录
     */
    public void requestGuest() {
        // Cached credentials decide the path: fast guest creation only when both are empty.
        String username = TellanoController.getInstance().getUserInfoCache().getUsername();
        String password = TellanoController.getInstance().getUserInfoCache().getPassword();

        // 访客登录 获取用户名 密码
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            FastLoginRequest request = new FastLoginRequest() {
                @Override
                protected void onFastLoginSuccess(String username, String password, String userId, String displayName,
                                                  String loginToken, String userType) {
                    Log.e("", "游客登录成功，请求回调");
                    // 通知游戏
                    TellanoController.getInstance().notifyNormalLoginSuccess(username, password, userId, displayName,
                            loginToken, userType);
                    // 访客账号
                    TellanoController.getInstance().sendMarkToSP(false);
                    // The account row is written later, on the main thread, after the game has
                    // already been notified; the current time and the literal 1 are stored as
                    // given.
                    TellanoController.getInstance().post2MainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The shared dbHelper field is replaced with the controller's helper
                            // on every write, not set up once.
                            dbHelper = TellanoController.getInstance().getDBHelper();
                            dbHelper.insertOrUpdate(username, password, userId, displayName, loginToken, userType, System.currentTimeMillis(), 1);
                        }
                    });
                }

                @Override
                protected void onFastLoginFailed(int code, String message) {
                    // Failure shows the server message and dispatches UserLoginEvent with code 2
                    // and no payload, the same as the LoginRequest failure below.
                    TellanoController.getInstance().showToast(message);
                    TellanoController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
                }
            };

            // connect() only starts the request; one of the two callbacks runs when it completes.
            request.connect();
        } else {
            LoginRequest(username, password);
        }
    }

    /**
     * PTAccount 登录
     */
    public void LoginRequest(String username, String password) {
        // Empty arguments fall back to the cache; a non-empty username with an empty password also
        // triggers the fallback, and both values are then replaced.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            username = TellanoController.getInstance().getUserInfoCache().getUsername();
            password = TellanoController.getInstance().getUserInfoCache().getPassword();
        }
        LoginRequest request = new LoginRequest(username, password) {
            @Override
            protected void onLoginSuccess(String username, String password, String userId,
                                          String displayName, String loginToken, String userType) {
                // 通知游戏
                TellanoController.getInstance().notifyNormalLoginSuccess(username, password, userId, displayName,
                        loginToken, userType);

                // 访客账号
                TellanoController.getInstance().sendMarkToSP(false);

                // The order of steps is: notify login and mark as non-guest, then on the main
                // thread report the upgrade and mark again, then in a second main-thread post
                // store the account. The nested post puts the database write after the upgrade
                // report.
                TellanoController.getInstance().post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 注册用户
                        TellanoController.getInstance().notifyGuestUpgradeSuccessInformation(userId, loginToken);

                        TellanoController.getInstance().sendMarkToSP(false);

                        TellanoController.getInstance().post2MainThread(new Runnable() {
                            @Override
                            public void run() {
                                dbHelper = TellanoController.getInstance().getDBHelper();
                                dbHelper.insertOrUpdate(username, password, userId, displayName, loginToken, userType, System.currentTimeMillis(), 1);
                            }
                        });
                    }
                });

            }
            @Override
            protected void onLoginFailed(int code, String message) {
                // 接入方
                TellanoController.getInstance().showToast(message);
                // Dispatches the same code-2 UserLoginEvent with a null payload as the guest path,
                // so listeners cannot tell which request failed.
                TellanoController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(2, null));
            }
        };

        request.connect();

    }

    /**
     * The payment request is handed over through the static PaymentActivity.requestHolder, not
     * through the intent. It is set before startActivity, so a later call replaces it, and no
     * login flag is raised.
     */
    public void requestPay(final Activity activity, final PaymentManager.PaymentRequest requestHolder) {
        Log.d(LOG_TAG, "requestPay ===========>");
        Intent intent = new Intent(activity, PaymentActivity.class);

        PaymentActivity.requestHolder = requestHolder;
        intent.putExtra("screen_orientation", TellanoController.getInstance().getScreenOrientation());

        activity.startActivity(intent);
    }

    /**
     * Each call replaces the previous reference; there is no way to clear it other than reporting
     * another activity.
     */
    public void notifyActivityActive(Activity activity) {
        activeActivityRef = new SoftReference<Activity>(activity);
    }

    public Activity getActiveActivity() {
        return activeActivityRef == null ? null : activeActivityRef.get();
    }

    /**
     * Returns null before notifyLoginActivityCreate, after notifyLoginActivityDestroy, or once the
     * collector has cleared the reference.
     */
    public Activity getLoginActivity() {
        return loginActivityRef == null ? null : loginActivityRef.get();
    }

    /**
     * Stores only the reference; it does not raise loginActivityRunning, so isLoginActivityRunning
     * also needs one of the request methods to have run.
     */
    public void notifyLoginActivityCreate(Activity activity) {
        loginActivityRef = new SoftReference<Activity>(activity);
    }

    /**
     * Neither lifecycle hook sets up or releases anything; all state lives in the fields and is
     * changed by the request and notify methods.
     */
    @Override
    public void init(TellanoRunConfig config) {

    }

    @Override
    public void release() {

    }

}
