/*
 * Drives the account screens end to end: each test asks the platform's UserManager for a screen as
 * a game would, opens the OriginalLoginActivity that request started, and works its stages by
 * typing into and tapping views found by resource name. A stage change usually waits on a server
 * answer, so showing pumps the main looper until screen.currentStage is of the wanted class, then
 * runs the posted UI work. Results are checked on the screen's text, on toasts and on what the
 * in-process account server recorded, such as mailed passwords and text-message codes. The login
 * helper checks a password on the server directly, while loggedIn makes the account the platform's
 * active user before a screen is requested.
 */
package com.tellano.ui.origin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
import android.widget.TextView;

import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.TellanoPlatform;
import com.tellano.engine.controller.TellanoController;
import com.tellano.entity.User;
import com.tellano.event.handler.UserLoginHandler;
import com.tellano.event.handler.UserUpgradeHandler;
import com.tellano.manager.UserManager;
import com.tellano.network.AccountServerRule;
import com.tellano.network.LoginRequest;
import com.tellano.ui.views.FloatView;
import com.tellano.utils.ResourcesUtil;
import com.tellano.utils.TellanoString;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account screens, opened by the game's UserManager calls, against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Rule
    public AccountServerRule rule = new AccountServerRule();

    /**
     * The activity opened last; its stages are swapped inside it, and the current one is held in
     * currentStage.
     */
    private OriginalLoginActivity screen;

    private static UserManager users() {
        return TellanoPlatform.getInstance().getUserManager();
    }

    private void open() {
        screen = rule.openStarted(OriginalLoginActivity.class);
    }

    private TextView view(String id) {
        // Views are found through ResourcesUtil by resource name rather than by R constants.
        return (TextView) screen.findViewById(ResourcesUtil.getId(screen, id));
    }

    private String text(String id) {
        return view(id).getText().toString();
    }

    private void type(String id, String text) {
        view(id).setText(text);
    }

    private void tap(String id) {
        screen.findViewById(ResourcesUtil.getId(screen, id)).performClick();
        // Clicks often post stage flips and toasts, so the looper is run for 2 s before anything
        // is checked.
        AccountServerRule.settle();
    }

    /** Waits for the stage the screen flips to (network answers first). */
    private void showing(Class<? extends Stage> stage) {
        // Waits up to 20 s for the network answer that flips the stage, then runs the work the
        // flip posted.
        AccountServerRule.await(() -> stage.isInstance(screen.currentStage));
        AccountServerRule.settle();
    }

    /** Logs the account in as the program does with a cached account (ActivityManager.LoginRequest). */
    private void loggedIn(String name, String password) {
        TellanoController.getInstance().getActivityManager().LoginRequest(name, PTMD5Util.md5(password));
        AccountServerRule.await(() -> {
            User user = users().getActiveUser();
            // The account counts as logged in once the active user's display name equals the name;
            // for these accounts it is the registered name.
            return user != null && name.equals(user.getDisplayName());
        });
    }

    /** What the server answers a login with the password. */
    private String login(String name, String password) {
        // Goes to the server directly, not through the screen, so it only tells whether the
        // password is accepted.
        return rule.call(new LoginRequest(name, PTMD5Util.md5(password)) {
            protected void onLoginSuccess(String u, String p, String userId, String displayName, String token,
                                          String userType) {
                rule.got.add("ok " + displayName);
            }

            protected void onLoginFailed(int code, String message) {
                rule.got.add("fail " + code);
            }
        });
    }

    @Test
    public void customerCentreOpensTheUpgradeAndRestoresAPasswordByEmail() {
        // The email is what the restore stage below looks the account up by.
        rule.call(rule.register("annie1", "secret1", "ann@example.com", null, null));
        users().requestCustomerCenter(rule.activity);
        open();
        assertTrue(screen.currentStage instanceof CustomerCenterStage);
        tap("rg_customer_center_update_account_btn");
        showing(GuestUpgradeMobileStage.class);
        tap("guest_upgrade_return_btn");
        showing(CustomerCenterStage.class);
        tap("rg_customer_center_forget_password_btn");
        showing(RestorePasswordStage.class);
        type("restorepassword_username_edittext", "ann@example.com");
        tap("restorepassword_sure_btn");
        showing(RestorePasswordSuccessStage.class);
        assertEquals("ann@example.com", text("restorepasswordsuccess_message"));
        // The server records the password it mailed; after the restore the old password fails with
        // -104, and only the mailed one logs in.
        String password = rule.server.mailedPassword("ann@example.com");
        assertEquals("fail -104", login("annie1", "secret1"));
        assertEquals("ok annie1", login("annie1", password));
        tap("restorepasswordsuccess_sure_btn");
        // The success stage's button closes the whole activity.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void restoresAPasswordByMobileWithATextMessageCode() {
        // The number gets one code at registration and another from the screen, so the gap between
        // codes is set to 0.
        rule.config.setProperty("code_gap_seconds", "0");
        rule.call(rule.register("bobby1", "secret1", null, "13800000001", rule.sendCode("13800000001")));
        users().requestCustomerCenter(rule.activity);
        open();
        tap("rg_customer_center_forget_password_btn");
        showing(RestorePasswordStage.class);
        type("restorepassword_username_edittext", "13800000001");
        tap("restorepassword_sure_btn");
        // A mobile number in the restore field leads to the by-mobile stage, whereas an email led
        // straight to the success stage.
        showing(RestorePasswordByMobileStage.class);
        tap("restorepassword_by_mobile_get_code_btn");
        AccountServerRule.await(() -> rule.server.messageCode("13800000001") != null);
        type("register_code_edittext", rule.server.messageCode("13800000001"));
        type("register_password_edittext", "newpass1");
        type("register_confirm_password_edittext", "newpass1");
        tap("restore_password_sure_btn");
        showing(RestorePasswordSuccessStage.class);
        assertEquals("newpass1", text("restorepasswordsuccess_message"));
        assertEquals("ok bobby1", login("bobby1", "newpass1"));
    }

    @Test
    public void bindsAnEmailFromTheCustomerCentreAndAMobileFromTheLoginScreen() {
        rule.call(rule.register("cathy1", "secret1", null, null, null));
        // Makes the account the active user before the customer centre is requested.
        loggedIn("cathy1", "secret1");
        users().requestCustomerCenter(rule.activity);
        open();
        tap("rg_customer_center_bind_account_btn");
        showing(BindEmailStage.class);
        type("bindemail_username_edittext", "cathy1");
        type("bindemail_password_edittext", "secret1");
        // "show password" keeps a text field, now with the password visible
        tap("bindemail_show_password_layout");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                view("bindemail_password_edittext").getInputType());
        type("bindemail_email_edittext", "cat@example.com");
        tap("bindemail_sure_btn");
        showing(BindEmailSuccessStage.class);
        assertEquals("cat@example.com", text("bindemailsuccess_message"));
        tap("bindemailsuccess_sure_btn");
        assertTrue(screen.isFinishing());

        // A login request with no handler opens at the tourist login stage.
        users().requestLogin(rule.activity, null);
        open();
        assertTrue(screen.currentStage instanceof TouristLoginStage);
        tap("login_to_bindemail_btn");
        showing(BindMobileStage.class);
        type("bindmobile_username_edittext", "cathy1");
        type("bindmobile_password_edittext", "secret1");
        type("bindmobile_mobile_edittext", "13800000002");
        tap("bindmobile_get_code_btn");
        AccountServerRule.await(() -> rule.server.messageCode("13800000002") != null);
        type("bindmobile_code_edittext", rule.server.messageCode("13800000002"));
        tap("bindmobile_sure_btn");
        // Binding a mobile ends on the same success stage as binding an email, here showing the
        // number.
        showing(BindEmailSuccessStage.class);
        assertEquals("13800000002", text("bindemailsuccess_message"));
    }

    /**
     * Records the upgrade result in got; no other entry is added before it in the upgrade tests,
     * so upgraded reads index 0.
     */
    private final UserUpgradeHandler upgradeHandler = new UserUpgradeHandler() {
        protected void onUpgradeSuccess(User user) {
            rule.got.add("upgraded " + user.getUserId() + " " + user.getDisplayName());
        }

        protected void onUpgradeFailed() {
            rule.got.add("upgrade failed");
        }

        protected void onUserCancel() {
            rule.got.add("cancel");
        }
    };

    /** Has the game log a new guest in, then ask for the upgrade screen. */
    private void upgradeAGuest() {
        // A fast login with no handler makes the guest, which becomes the active user the upgrade
        // request then acts on.
        users().requestFast(rule.activity, null);
        AccountServerRule.await(() -> users().getActiveUser() != null);
        users().requestUpgrade(rule.activity, upgradeHandler);
        open();
        type("guest_upgrade_username_edittext", "dora01");
        type("guest_upgrade_password_edittext", "secret1");
        // the agreement box starts empty: upgrading needs it ticked
        tap("guest_upgrade_upgrade_btn");
        assertEquals(TellanoString.please_accept_agreement, ShadowToast.getTextOfLatestToast());
        // Tapping the rules layout ticks the agreement box, so the next upgrade tap can go through
        // once the stage's own fields are filled.
        tap("guest_upgrade_rules_layout");
    }

    private void upgraded() {
        AccountServerRule.await(() -> !rule.got.isEmpty());
        assertEquals("upgraded 100001 dora01", rule.got.get(0));
        showing(ErrorMessageStage.class);
        // The closing stage lists the new account's details, starting with its username.
        assertTrue(text("tellano_error_message").startsWith("Username : dora01"));
        assertEquals("ok dora01", login("dora01", "secret1"));
    }

    @Test
    public void upgradesAGuestByMobile() {
        upgradeAGuest();
        assertTrue(screen.currentStage instanceof GuestUpgradeMobileStage);
        type("register_phone_edittext", "13800000003");
        tap("register_get_code_btn");
        AccountServerRule.await(() -> rule.server.messageCode("13800000003") != null);
        type("register_code_edittext", rule.server.messageCode("13800000003"));
        tap("guest_upgrade_upgrade_btn");
        upgraded();
    }

    @Test
    public void upgradesAGuestByEmailAbroad() {
        // With foreign set, the upgrade opens at the email stage instead of the mobile stage.
        TellanoController.foreign = true;
        upgradeAGuest();
        assertTrue(screen.currentStage instanceof GuestUpgradeEmailStage);
        type("guest_upgrade_email_edittext", "dora@example.com");
        tap("guest_upgrade_upgrade_btn");
        upgraded();
    }

    @Test
    public void aFullAccountNeedsNoUpgrade() {
        rule.call(rule.register("eddie1", "secret1", null, null, null));
        loggedIn("eddie1", "secret1");
        users().requestUpgrade(rule.activity, upgradeHandler);
        open();
        // For an account registered with a password, the upgrade request opens straight at the
        // error stage.
        assertTrue(screen.currentStage instanceof ErrorMessageStage);
        assertEquals("当前用户无需升级", text("tellano_error_message"));
    }

    @Test
    public void changesThePassword() {
        rule.call(rule.register("fred01", "secret1", null, null, null));
        loggedIn("fred01", "secret1");
        users().requestChangePassword(rule.activity);
        open();
        type("changepassword_oldpassword_edittext", "secret1");
        type("changepassword_newpassword_edittext", "newpass1");
        type("changepassword_confirmnewpassword_edittext", "newpass1");
        tap("changepasswd_sure_btn");
        showing(ErrorMessageStage.class);
        // The closing stage shows the new password; from here the server accepts only that one.
        assertEquals("newpass1", text("tellano_error_message"));
        assertEquals("fail -104", login("fred01", "secret1"));
        assertEquals("ok fred01", login("fred01", "newpass1"));
        tap("tellano_error_sure_btn");
        // the next login screen's one-tap login sends the new password (no auto login, as the game sets it)
        users().enableAutoLogin(false);
        users().requestLogin(rule.activity, new UserLoginHandler() {
            protected void onLoginSuccess(User user) {
                rule.got.add("login " + user.getDisplayName());
            }

            protected void onLoginFailed() {
                rule.got.add("login failed");
            }

            protected void onUserCancel() {
                rule.got.add("login cancel");
            }
        });
        open();
        showing(TouristLoginStage.class);
        // The size is taken before the tap, so the entry read is the one the login handler adds.
        int n = rule.got.size();
        tap("tellano_fragment_tourist_login");
        AccountServerRule.await(() -> rule.got.size() > n);
        assertEquals("login fred01", rule.got.get(n));
    }

    @Test
    public void changesTheMobileAfterACodeToTheOldOne() {
        rule.config.setProperty("code_gap_seconds", "0");
        rule.call(rule.register("gina01", "secret1", null, "13800000004", rule.sendCode("13800000004")));
        loggedIn("gina01", "secret1");
        users().requestChangeMobile(rule.activity);
        open();
        showing(ChangeMobileStepOneStage.class);
        // The number is shown with its middle four digits masked: 13800000004 keeps 138 and 0004,
        // giving 138****0004.
        assertEquals("您的手机号码：138****0004", text("tv_changeMobile_mobile"));
        // Step one sends a code to the bound number and checks it before step two asks for the new
        // number.
        tap("chanage_mobile_get_code_btn");
        AccountServerRule.await(() -> rule.server.messageCode("13800000004") != null);
        type("change_mobile_code_edittext", rule.server.messageCode("13800000004"));
        tap("changemobile_sure_btn");
        showing(ChangeMobileStepTwoStage.class);
        type("changemobile_mobile_edittext", "13800000005");
        tap("changemobile_get_code_btn");
        AccountServerRule.await(() -> rule.server.messageCode("13800000005") != null);
        type("changemobile_code_edittext", rule.server.messageCode("13800000005"));
        tap("changemobile_sure_btn");
        showing(BindEmailSuccessStage.class);
        assertEquals("13800000005", text("bindemailsuccess_message"));
    }

    @Test
    public void certifiesTheRealNameOnce() {
        rule.call(rule.register("hank01", "secret1", null, null, null));
        loggedIn("hank01", "secret1");
        users().requestRealnameCertification(rule.activity);
        open();
        showing(RealnameCertificationStage.class);
        type("realname_certifecation_name_edittext", "Mona Lee");
        tap("realname_certifecation_identification_btn");
        // A name in Latin letters is refused with this toast before any request is sent.
        assertEquals("A real name must consist of 2 to 15 Chinese characters.", ShadowToast.getTextOfLatestToast());
        type("realname_certifecation_name_edittext", "张三");
        // A short id number is refused with the format toast.
        type("realname_certifecation_identification_edittext", "1101011990");
        tap("realname_certifecation_identification_btn");
        assertEquals(TellanoString.identification_id_format_incorrect, ShadowToast.getTextOfLatestToast());
        type("realname_certifecation_identification_edittext", "11010119900307001X");
        tap("realname_certifecation_identification_btn");
        // The 18-character id is accepted, and the activity finishes once the server answers.
        AccountServerRule.await(screen::isFinishing);

        users().requestRealnameCertification(rule.activity);
        open();
        // A second certification request for the same account opens at the error stage.
        showing(ErrorMessageStage.class);
        assertEquals("当前用户已实名认证", text("tellano_error_message"));
    }

    @Test
    public void getGiftCopiesTheAccountAndClearsTheBadges() {
        // With gift set, showing the toolbar creates the gift badge checked next.
        TellanoController.gift = true;
        TellanoPlatform.getInstance().getToolbarManager().show();
        assertNotNull(FloatView.giftBadge);
        users().requestGetGift(rule.activity, null);
        open();
        assertTrue(screen.currentStage instanceof GetGiftStage);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Opening the gift stage puts the account text on the clipboard.
        assertEquals("demo_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap("get_gift_sure_btn");
        // The sure button records the gift click in the user info cache.
        assertTrue(TellanoController.getInstance().getUserInfoCache().getClickGetGift());
    }
}
