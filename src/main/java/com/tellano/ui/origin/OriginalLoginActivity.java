/*
 * Hosts a sequence of full-screen stage fragments in one container view and picks the first one to
 * show from an intent extra, or, when that extra is absent, from cached user data. Each stage
 * object is built once in onCreate and reused; the to* methods record the current stage on the
 * target, where they do so, and hand it to changeStage. changeStage adds the first stage directly
 * and swaps later ones behind a two-part rotate animation, so currentStage only changes once the
 * exit animation ends. The back key is passed to whichever stage is current.
 */
package com.tellano.ui.origin;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.cyroza.utils.PTDebug;
import com.tellano.engine.TellanoPlatform;
import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.manager.UserInfoCache;
import com.tellano.network.GetUserMobileRequest;
import com.tellano.network.IsIdentificationRequest;
import com.tellano.ui.LoginActivity;
import com.tellano.ui.anim.RotateAnimation;
import com.tellano.utils.DBHelper;
import com.tellano.utils.ResourcesUtil;

public class OriginalLoginActivity extends LoginActivity {

    /**
     * Tag for the PTDebug warning logged when the requested stage name matches none of the known
     * values.
     */
    private static final String TAG = "OriginalLoginActivity";
    /**
     * Intent extra key whose string value is compared with the stage-name constants below to
     * choose the opening stage; the constants are only ever compared with equals, never parsed.
     */
    protected static final String IK_REQUEST_STAGE = "IK_REQUEST_STAGE";
    protected static final String REALNAME_CERTIFICATION_STAGE = "REALNAME_CERTIFICATION_STAGE";
    protected static final String LOGIN_STAGE = "LOGIN_STAGE";
    protected static final String GUEST_UPGRADE_STAGE = "GUEST_UPGRADE_STAGE";
    protected static final String CHANGE_PASSWORD_STAGE = "CHANGE_PASSWORD_STAGE";
    protected static final String GET_GIFT_STAGE = "GET_GIFT_STAGE";
    /**
     * Stage names compared in onCreate; the private ones are only matched there and are not
     * reachable through these names by subclasses.
     */
    private static final String SWITCH_ACTIVITY = "SWITCH_ACTIVITY";
    private static final String LOGIN_SWITCH_ACTIVITY = "LOGIN_SWITCH_ACTIVITY";
    protected static final String CUSTOMER_CENTER_STAGE = "CUSTOMER_CENTER_STAGE";
    protected static final String CHANGE_MOBILE_STAGE = "CHANGE_MOBILE_STAGE";
    protected static final String SELECT_LOGIN_TYPE_STAGE = "SELECT_LOGIN_TYPE_STAGE";

    /**
     * Key of a boolean extra read only for SWITCH_ACTIVITY: true opens the login stage, false or
     * missing opens the tourist login stage.
     */
    private static final String LOGIN_SWITCH_IS_LOGIN_STAGE = "LOGIN_SWITCH_IS_LOGIN_STAGE";
    private static final String TELLANO_REGISTER_STAGE = "TELLANO_REGISTER_STAGE";

    protected PhoneRegisterStage phoneRegisterStage;
    protected EmailRegisterStage emailRegisterStage;
    protected LoginStage loginStage;
    protected LoginTwoStage logintwostage;
    protected RestorePasswordStage restorePasswordStage;
    protected RestorePasswordSuccessStage restorePasswordSuccessStage;
    protected RestorePasswordByMobileStage restorePasswordByMobileStage;
    protected BindEmailStage bindEmailStage;
    protected BindTwoEmailStage bindtwoemailstage;
    protected BindMobileStage bindMobileStage;
    protected BindEmailSuccessStage bindEmailSuccessStage;
    protected GuestUpgradeMobileStage guestUpgradeMobileStage;
    protected GuestUpgradeEmailStage guestUpgradeEmailStage;
    /**
     * The fragment container whose children are disabled, whose pivot is measured and which is
     * animated during a stage change.
     */
    protected View containerView;
    protected ChooseLoginStage chooselogin;
    protected TouristLoginStage touristloginstage;
    protected TouristLoginSuccessStage touristloginsuccessstage;
    protected PopupwindowStage popupwindowstage;
    protected ChooseUpgradeStage chooseupgradestage;
    protected RealnameCertificationStage realnameCertificationStage;
    protected ChangePasswordStage changePasswordStage;
    protected GetGiftStage getGiftStage;
    protected CustomerCenterStage customerCenterStage;
    protected ChangeMobileStepOneStage changeMobileStepOneStage;
    protected ChangeMobileStepTwoStage changeMobileStepTwoStage;
    protected SwichtRemindingStage swichtremindingstage;
    protected UpgradeRemindingStage upgraderemindingstage;
    protected ErrorMessageStage errorMessageStage;
    protected RegisterSuccessStage registerSuccessStage;
    protected FastLoginStage fastLogin;

    /**
     * Updated immediately for the first stage, but only inside the exit animation's end callback
     * for later ones, so it still names the outgoing stage while a transition is running.
     */
    protected Stage currentStage;
    /**
     * Set to the outgoing stage just before a transition starts; it stays null until a second
     * stage is requested.
     */
    protected Stage lastStage;
    private DBHelper dbHelper;

    /**
     * Applies the requested orientation and full-screen window, builds every stage, and then
     * routes to the opening stage; network-backed routes pick their stage only when the request's
     * callback fires.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, which matches none of the branches below, so the orientation
        // stays as declared for the activity.
        int orientation = getIntent().getIntExtra("screen_orientation", 0);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // Window features must be requested before setContentView, which is why this precedes the
        // layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourcesUtil.getLayoutId(this, "tellano_fragment_layout"));
        containerView = findViewById(ResourcesUtil.getId(this, "tellano_fragment_container"));

        // Stages are created before routing so any to* method can reach its field; which of the
        // phone or email stages exist depends on TellanoController.foreign, and the fields of the
        // other branch stay null.
        loginStage = new LoginStage();
        chooselogin = new ChooseLoginStage();
        if (!TellanoController.foreign) {
            phoneRegisterStage = new PhoneRegisterStage();
            guestUpgradeMobileStage = new GuestUpgradeMobileStage();
            bindMobileStage = new BindMobileStage();
        } else {
            emailRegisterStage = new EmailRegisterStage();
            guestUpgradeEmailStage = new GuestUpgradeEmailStage();
            bindtwoemailstage = new BindTwoEmailStage();
        }
        restorePasswordStage = new RestorePasswordStage();
        restorePasswordByMobileStage = new RestorePasswordByMobileStage();
        bindEmailStage = new BindEmailStage();
        registerSuccessStage = new RegisterSuccessStage();
        restorePasswordSuccessStage = new RestorePasswordSuccessStage();
        bindEmailSuccessStage = new BindEmailSuccessStage();
        touristloginsuccessstage = new TouristLoginSuccessStage();
        chooseupgradestage = new ChooseUpgradeStage();
        changePasswordStage = new ChangePasswordStage();
        getGiftStage = new GetGiftStage();
        changeMobileStepOneStage = new ChangeMobileStepOneStage();
        changeMobileStepTwoStage = new ChangeMobileStepTwoStage();
        touristloginstage = new TouristLoginStage();
        popupwindowstage = new PopupwindowStage();
        logintwostage = new LoginTwoStage();

        swichtremindingstage = new SwichtRemindingStage();
        upgraderemindingstage = new UpgradeRemindingStage();
        errorMessageStage = new ErrorMessageStage();
        fastLogin = new FastLoginStage();
        realnameCertificationStage = new RealnameCertificationStage();
        customerCenterStage = new CustomerCenterStage();
        Intent intent = getIntent();
        // Read once and matched against the stage-name constants in a fixed order; the first equal
        // constant decides the route.
        final String requestStage = intent.getStringExtra(IK_REQUEST_STAGE);
        Log.d("rgamedemo", "requestStage => " + requestStage);

        // With no requested stage, the cached user decides: a non-empty user type opens the
        // tourist login stage, otherwise the fast login stage opens unless the cache records
        // clickNoneLogin, in which case the activity closes without showing any stage.
        if (requestStage == null || TextUtils.isEmpty(requestStage)) {
            UserInfoCache userInfoCache = TellanoController.getInstance().getUserInfoCache();
            Boolean clickNoneLogin = TellanoController.getInstance().getUserInfoCache().getClickNoneLogin();
            String userType = userInfoCache.getUsertype();
            Log.d("rgamedemo", "clickNoneLogin => " + clickNoneLogin);
            Log.d("rgamedemo", "userType => " + userType);
            if (!TextUtils.isEmpty(userType)) {
                Log.d("rgamedemo", "toTouristLoginStage => ");
                toTouristLoginStage();
            } else if (!clickNoneLogin) {
                Log.d("rgamedemo", "tofastLogin => ");
                tofastLogin();
            } else {
                finish();
            }
        } else if (requestStage.equals(CUSTOMER_CENTER_STAGE)) {
            toCustomerCenterStage();
        } else if (requestStage.equals(GUEST_UPGRADE_STAGE)) {
            // An account already recognised as a Tellano account gets an error stage with a
            // warning title and a fixed message instead of the upgrade stage.
            if (TellanoPlatform.getInstance().getUserManager().isTellanoAccount()) {
                Bundle data = new Bundle();
                data.putString("title", getResources().getString(ResourcesUtil.getStringId(this, "tellano_warning_title")));
                data.putString("message", "当前用户无需升级");
                toErrorMessageStage(data);
            } else {
                toGuestUpgradeStage();
            }
        } else if (requestStage.equals(CHANGE_PASSWORD_STAGE)) {
            toChangePasswordStage();
        } else if (requestStage.equals(REALNAME_CERTIFICATION_STAGE)) {
            // Uses the cached username and password; success opens real-name certification with
            // the same credentials in the bundle, while any failure, whatever its code, shows the
            // error stage with a fixed message.
            new IsIdentificationRequest(TellanoController.getInstance().getUserInfoCache().getUsername(), TellanoController.getInstance().getUserInfoCache().getPassword()) {
                @Override
                protected void onIsIdentificationSuccess() {
                    Bundle data = new Bundle();
                    data.putString("username", TellanoController.getInstance().getUserInfoCache().getUsername());
                    data.putString("password", TellanoController.getInstance().getUserInfoCache().getPassword());
                    toRealnameCertificationStage(data);
                }

                @Override
                protected void onIsIdentificationFailed(int errorCode, String message) {
                    Bundle data = new Bundle();
                    data.putString("title", OriginalLoginActivity.this.getResources().getString(ResourcesUtil.getStringId(OriginalLoginActivity.this, "tellano_warning_title")));
                    data.putString("message", "当前用户已实名认证");
                    toErrorMessageStage(data);
                }
            }.connect();
        } else if (requestStage.equals(GET_GIFT_STAGE)) {
            // The whole extras bundle, including IK_REQUEST_STAGE itself, becomes the gift stage's
            // arguments.
            toGetGiftStage(intent.getExtras());
        } else if (requestStage.equals(CHANGE_MOBILE_STAGE)) {
            // On success the returned mobile number is passed on to the first change-mobile step;
            // on failure the server's message, not a fixed one, fills the error stage.
            new GetUserMobileRequest(TellanoController.getInstance().getUserInfoCache().getUsername(), TellanoController.getInstance().getUserInfoCache().getPassword()) {
                @Override
                protected void onGetUserMobileSuccess(String mobile) {
                    toChangeMobileStepOneStage(mobile);
                }

                @Override
                protected void onGetUserMobileFailed(int errorCode, String message) {
                    Bundle data = new Bundle();
                    data.putString("title", OriginalLoginActivity.this.getResources().getString(ResourcesUtil.getStringId(OriginalLoginActivity.this, "tellano_warning_title")));
                    data.putString("message", message);
                    toErrorMessageStage(data);
                }
            }.connect();
        } else if (requestStage.equals(LOGIN_STAGE)) {
            toLoginTwoStage();
        } else if (requestStage.equals(SWITCH_ACTIVITY)) {
            // Defaults to false, so an intent without this extra lands on the tourist login stage.
            boolean switchStage = intent.getBooleanExtra(LOGIN_SWITCH_IS_LOGIN_STAGE, false);
            Log.d("rgamedemo", "switchStage => " + switchStage);
            if (switchStage) {
                toLogin();
            } else {
                toTouristLoginStage();
            }
        } else if (requestStage.equals(LOGIN_SWITCH_ACTIVITY)) {
            // Stored user IDs decide the route: one or more opens the tourist login stage, none
            // opens the login-type chooser.
            dbHelper = TellanoController.getInstance().getDBHelper();
            String[] userIds = dbHelper.queryAllUserId();
            Log.d("rgamedemo", "userId => " + userIds);
            Log.d("rgamedemo", "userId.lenth => " + userIds.length);
            if (userIds.length > 0) {
                toTouristLoginStage();
            } else {
                toChooseLogin();
            }
        } else if (requestStage.equals(TELLANO_REGISTER_STAGE)) {
            toRegister();
        } else {
            // An unknown name only logs a warning; no stage is added, so the container stays empty
            // until something else calls a to* method.
            PTDebug.log_warning(TAG, "unexpected stage : " + requestStage);
        }
    }

    /**
     * Same target as toBindEmail() but forwards a bundle as the stage's arguments.
     */
    protected void toBindEmail(Bundle bundle) {
        bindEmailStage.setLastStage(currentStage);
        changeStage(bindEmailStage, true, bundle);
    }

    /**
     * Always targets the email upgrade stage, regardless of the foreign flag; that field is only
     * created when foreign is set.
     */
    protected void toGuestUpgradeStage(Bundle bundle) {
        guestUpgradeEmailStage.setLastStage(currentStage);
        changeStage(guestUpgradeEmailStage, true, bundle);
    }

    protected void toLoginTwoStage() {
        logintwostage.setLastStage(currentStage);
        changeStage(logintwostage, true);
    }

    /**
     * The number is stored under the key "mobile"; unlike most routes here, no last stage is
     * recorded on the target.
     */
    protected void toChangeMobileStepOneStage(String mobile) {
        Bundle data = new Bundle();
        data.putString("mobile", mobile);
        changeStage(changeMobileStepOneStage, true, data);
    }

    protected void toTouristLoginStage() {
        touristloginstage.setLastStage(currentStage);
        changeStage(touristloginstage, true);
    }

    protected void toUpgradeRemindingStage(Bundle bundle) {
        upgraderemindingstage.setLastStage(currentStage);
        changeStage(upgraderemindingstage, true, bundle);
    }

    /**
     * bindtwoemailstage is only created when TellanoController.foreign is set.
     */
    protected void toBindTwoEmail() {
        bindtwoemailstage.setLastStage(currentStage);
        changeStage(bindtwoemailstage, true);
    }

    protected void toBindEmail() {
        bindEmailStage.setLastStage(currentStage);
        changeStage(bindEmailStage, true);
    }

    /**
     * bindMobileStage is only created when TellanoController.foreign is not set.
     */
    protected void toBindMobile() {
        bindMobileStage.setLastStage(currentStage);
        changeStage(bindMobileStage, true);
    }

    protected void toRestorePassword() {
        restorePasswordStage.setLastStage(currentStage);
        changeStage(restorePasswordStage, true);
    }

    protected void toRestorePasswordByMobile(Bundle bundle) {
        restorePasswordByMobileStage.setLastStage(currentStage);
        changeStage(restorePasswordByMobileStage, true, bundle);
    }

    protected void toLogin() {
        loginStage.setLastStage(currentStage);
        changeStage(loginStage, true);
    }

    /**
     * Picks between phone and email registration with the same flag that decided which of the two
     * was created in onCreate.
     */
    protected void toRegister() {
        if (!TellanoController.foreign) {
            phoneRegisterStage.setLastStage(currentStage);
            changeStage(phoneRegisterStage, true);
        } else {
            emailRegisterStage.setLastStage(currentStage);
            changeStage(emailRegisterStage, true);
        }
    }

    protected void toGuestUpgradeStage() {
        if (!TellanoController.foreign) {
            guestUpgradeMobileStage.setLastStage(currentStage);
            changeStage(guestUpgradeMobileStage, true);
        } else {
            guestUpgradeEmailStage.setLastStage(currentStage);
            changeStage(guestUpgradeEmailStage, true);
        }
    }

    /**
     * Walks the tree from the last child to the first, recursing into nested groups; only leaf
     * views get their clickable flag changed, the groups themselves are left as they are.
     */
    protected void enableViewGroup(ViewGroup viewGroup, boolean enabled) {
        for (int i = viewGroup.getChildCount() - 1; i >= 0; --i) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                enableViewGroup((ViewGroup) child, enabled);
            } else {
                child.setClickable(enabled);
            }
        }
    }

    /**
     * Shows targetStage, doing nothing when it is null or already current; the first stage is
     * added at once, while later ones follow a flip-out, fragment replace and flip-in sequence
     * posted to the container. left selects the rotation modes: exit 1 and enter 0 when true, exit
     * 3 and enter 2 when false.
     */
    protected void changeStage(final Stage targetStage, final boolean left, final Bundle bundle) {
        Log.d("rgamedemo", "targetStage => " + targetStage);
        Log.d("rgamedemo", "left => " + left);
        Log.d("rgamedemo", "currentStage => " + currentStage);
        // Only the keys are logged: the arguments may carry credentials.
        Log.d("rgamedemo", "bundle => " + (bundle != null ? bundle.keySet() : null));
        if (targetStage != null && targetStage != currentStage) {
            if (currentStage != null) {
                // Clicks are turned off and the soft keyboard is hidden before the animation, so
                // input cannot reach the outgoing stage while it rotates away.
                lastStage = currentStage;
                enableViewGroup((ViewGroup) containerView, false);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(containerView.getWindowToken(), 0);
                // Posting defers the work until the container can report its current size, which
                // the pivot below needs.
                containerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The pivot is the container's centre, e.g. a 720 by 1280 view rotates
                        // about (360, 640).
                        float centerX = containerView.getWidth() / 2.0F;
                        float centerY = containerView.getHeight() / 2.0F;
                        RotateAnimation animation = new RotateAnimation(
                                centerX, centerY, left ? 1 : 3);
                        // Fill-after keeps the exit animation's final state on screen until the
                        // fragment is replaced and the enter animation begins.
                        animation.setFillEnabled(true);
                        animation.setFillAfter(true);
                        animation.setInterpolator(new AccelerateInterpolator());
                        animation.setAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The arguments are attached only now, just before the fragment is
                                // committed into the container, replacing the outgoing stage.
                                targetStage.setArguments(bundle);
                                Log.d("rgamedemo", "currentStage ==> " + currentStage);
                                fragmentManager
                                        .beginTransaction()
                                        .replace(ResourcesUtil.getId(OriginalLoginActivity.this, "tellano_fragment_container"),
                                                targetStage).commit();
                                // currentStage moves to the target here, after the commit, so a
                                // second changeStage call made during the exit animation still
                                // compares against the old stage.
                                currentStage = targetStage;
                                float centerX = containerView.getWidth() / 2.0F;
                                float centerY = containerView.getHeight() / 2.0F;
                                // If the container reports a zero width or height, it is measured
                                // with unspecified specs and half of the measured size is used as
                                // the pivot instead.
                                if (centerX == 0 || centerY == 0) {
                                    containerView.measure(0, 0);
                                    centerX = containerView.getMeasuredWidth() / 2.0F;
                                    centerY = containerView.getMeasuredHeight() / 2.0F;
                                }
                                RotateAnimation enterAnimation = new RotateAnimation(
                                        centerX, centerY, left ? 0 : 2);
                                enterAnimation.setInterpolator(new DecelerateInterpolator());
                                enterAnimation.setFillEnabled(true);
                                enterAnimation.setFillAfter(true);
                                enterAnimation.setAnimationListener(new AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                // The enter animation runs on the same container, which now holds
                                // the new stage's views.
                                containerView.startAnimation(enterAnimation);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        containerView.startAnimation(animation);
                    }
                });
            } else {
                // First stage: there is nothing to animate out, so the fragment is added rather
                // than replaced and currentStage is set before the commit.
                Log.d("rgamedemo", "currentStage =1=> " + currentStage);
                currentStage = targetStage;
                currentStage.setArguments(bundle);
                fragmentManager
                        .beginTransaction()
                        .add(ResourcesUtil.getId(OriginalLoginActivity.this, "tellano_fragment_container"),
                                currentStage).commit();
                // Marks the first stage visible straight after adding it; stages shown later
                // through the replace path get no such call here.
                currentStage.setUserVisibleHint(true);
            }
        }
    }

    /**
     * super is not called, so the back key closes the activity only if the current stage does so
     * in its onBack; with no stage shown, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (currentStage != null) {
            currentStage.onBack();
        }
    }

    /**
     * Convenience form that passes no arguments, so the target's arguments are set to null when it
     * is shown.
     */
    protected void changeStage(final Stage targetStage, boolean left) {
        changeStage(targetStage, left, null);
    }

    /**
     * Plays the tellano_shake animation on the container after a 500 ms delay; it replaces any
     * animation still running on that view.
     */
    public void shake() {
        containerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(
                        OriginalLoginActivity.this,
                        ResourcesUtil.getAnimId(OriginalLoginActivity.this, "tellano_shake"));
                containerView.startAnimation(animation);
            }
        }, 500);
    }

    /**
     * From here down the to* methods do not call setLastStage, so each target keeps whatever last
     * stage it was given before, if any.
     */
    protected void toBindEmailSuccess(Bundle bundle) {
        changeStage(bindEmailSuccessStage, true, bundle);
    }

    protected void toChangeMobileStepTwoStage() {
        changeStage(changeMobileStepTwoStage, true);
    }

    protected void toChangePasswordStage() {
        changeStage(changePasswordStage, true);
    }

    /**
     * Also reached from the LOGIN_SWITCH_ACTIVITY route when no user ID is stored.
     */
    protected void toChooseLogin() {
        changeStage(chooselogin, true);
    }

    protected void toChooseUpgradeStage() {
        changeStage(chooseupgradestage, true);
    }

    protected void toCustomerCenterStage() {
        changeStage(customerCenterStage, true);
    }

    protected void toErrorMessageStage(Bundle bundle) {
        changeStage(errorMessageStage, true, bundle);
    }

    protected void toGetGiftStage(Bundle bundle) {
        changeStage(getGiftStage, true, bundle);
    }

    protected void toPopupwindowStage() {
        changeStage(popupwindowstage, true);
    }

    protected void toRealnameCertificationStage(Bundle bundle) {
        changeStage(realnameCertificationStage, true, bundle);
    }

    protected void toRegisterSuccess(Bundle bundle) {
        changeStage(registerSuccessStage, true, bundle);
    }

    protected void toRestorePasswordSuccess(Bundle bundle) {
        changeStage(restorePasswordSuccessStage, true, bundle);
    }

    protected void toSwichtRemindingStage(Bundle bundle) {
        changeStage(swichtremindingstage, true, bundle);
    }

    protected void toTouristLoginSuccess() {
        changeStage(touristloginsuccessstage, true);
    }

    /**
     * Opening stage when no stage was requested, no user type is cached and clickNoneLogin is not
     * set.
     */
    protected void tofastLogin() {
        changeStage(fastLogin, true);
    }
}
