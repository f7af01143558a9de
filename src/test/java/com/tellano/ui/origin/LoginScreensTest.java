/*
 * Drives the login, registration and switch-user screens of OriginalLoginActivity under
 * Robolectric, starting them through UserManager calls and checking what the game-side handlers
 * report. Each handler appends one line of text to rule.got, so tests assert on that shared list.
 * Helpers such as tap, tapAndGet and tapForToast click a view by its resource name, then wait on
 * AccountServerRule until the server's answer has arrived. answer plays a system permission result
 * back into the activity, and save writes account rows straight into DBHelper so the tourist stage
 * has saved accounts to offer. resetFlags clears the static TellanoController flags after each
 * test.
 */
package com.tellano.ui.origin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.TellanoPlatform;
import com.tellano.engine.controller.TellanoController;
import com.tellano.entity.User;
import com.tellano.event.handler.SwitchUserHandler;
import com.tellano.event.handler.UserLoginHandler;
import com.tellano.event.handler.UserLogoutHandler;
import com.tellano.event.handler.UserRegisterHandler;
import com.tellano.manager.UserManager;
import com.tellano.network.AccountServerRule;
import com.tellano.network.TPLoginRequest;
import com.tellano.utils.DBHelper;
import com.tellano.utils.ResourcesUtil;
import com.tellano.utils.TellanoString;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The login screens, opened by the game's UserManager calls, against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * Supplies the host activity, the server, the shared got list and the settle/await waits that
     * every test relies on.
     */
    @Rule
    public AccountServerRule rule = new AccountServerRule();

    /**
     * The login activity under test; set by open(), so the view helpers work only after open() has
     * run.
     */
    private OriginalLoginActivity screen;

    private UserManager users() {
        return TellanoPlatform.getInstance().getUserManager();
    }

    /**
     * Records each login outcome as one line of user id, display name and user type, for example
     * "login 100001 guest100001 rayjoy_guest", which tests compare as a whole string.
     */
    private final UserLoginHandler loginHandler = new UserLoginHandler() {
        protected void onLoginSuccess(User user) {
            rule.got.add("login " + user.getUserId() + " " + user.getDisplayName() + " " + user.getUserType());
        }

        protected void onLoginFailed() {
            rule.got.add("login failed");
        }

        protected void onUserCancel() {
            rule.got.add("cancel");
        }
    };

    /**
     * Records switch-user events; requestSwitchUser reports the previous user through
     * onOldUserLogout before any screen opens, which is why the switch test checks "old 100001"
     * right after the call.
     */
    private final SwitchUserHandler switchHandler = new SwitchUserHandler() {
        protected void onLoginFailed() {
            rule.got.add("failed");
        }

        protected void onNewUserLogin(User user) {
            rule.got.add("new " + user.getUserId());
        }

        protected void onOldUserLogout(User user) {
            rule.got.add("old " + user.getUserId());
        }

        protected void onUserCancel() {
            rule.got.add("cancel");
        }
    };

    /**
     * These flags are static, so a test that sets foreign, switchuser or autoLogin would otherwise
     * change which stage later tests in the same run see first.
     */
    @After
    public void resetFlags() {
        TellanoController.foreign = false;
        TellanoController.switchuser = false;
        TellanoController.autoLogin = false;
    }

    /**
     * Resolves a resource name to its id at run time through ResourcesUtil, which is why every
     * view is named by a string.
     */
    private View view(String id) {
        return screen.findViewById(ResourcesUtil.getId(screen, id));
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /**
     * Settling after the click lets the work queued by the click run before the next assertion
     * looks at the stage.
     */
    private void tap(String id) {
        view(id).performClick();
        AccountServerRule.settle();
    }

    /** Taps and waits for what the handlers report next. */
    private String tapAndGet(String id) {
        // Remembers the list size so that the wait ends at the first entry added by this tap
        // rather than an earlier one; that entry sits at index n.
        int n = rule.got.size();
        view(id).performClick();
        AccountServerRule.await(() -> rule.got.size() > n);
        AccountServerRule.settle();
        return rule.got.get(n);
    }

    /** Taps, lets the server answer, and returns the toast shown then. */
    private String tapForToast(String id) {
        // Clears the previous toast and the container's animations so that both the wait below and
        // shook() see only what this tap caused.
        ShadowToast.reset();
        shadowOf(screen.containerView).clearAnimations();
        view(id).performClick();
        AccountServerRule.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the screen's pending permission request as Android does (the system dialog's result). */
    private void answer(String permission, boolean grant) {
        // Checks that the pending request is for the expected permission before answering, so a
        // test that answers prompts in the wrong order fails here.
        assertEquals(permission, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Granting in the shadow application makes later permission checks agree with the result
        // delivered below; a denial changes nothing there.
        if (grant) {
            shadowOf(screen.getApplication()).grantPermissions(permission);
        }
        // Carries the extras Android puts in a permission request's result, so the activity's
        // onRequestPermissionsResult receives the name and result pair.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The result is returned against the intent the request started, which is how the activity
        // matches it to its pending request.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                result);
        AccountServerRule.settle();
    }

    private void open() {
        screen = rule.openStarted(OriginalLoginActivity.class);
        AccountServerRule.settle();
    }

    private void openLogin() {
        // requestLogin starts the login activity from rule.activity; open() then builds and starts
        // that activity.
        users().requestLogin(rule.activity, loginHandler);
        open();
    }

    /** Whether the container shook (a sideways translation) since the last tapForToast. */
    private boolean shook() {
        // Settling first lets animations started by the tap be recorded on the container before
        // they are checked.
        AccountServerRule.settle();
        for (Animation animation : shadowOf(screen.containerView).getAnimations()) {
            if (animation instanceof TranslateAnimation) {
                return true;
            }
        }
        return false;
    }

    private String register(String name, String password) {
        // Creates an account on the server directly, without going through the screens.
        return rule.call(rule.register(name, password, null, null, null));
    }

    private void save(String name, String password, String userId, String displayName, String token, String type,
                      long time) {
        // Writes or replaces a saved-account row; time is a save time in milliseconds, as the
        // facebook test passes System.currentTimeMillis().
        TellanoController.getInstance().getDBHelper().insertOrUpdate(name, password, userId, displayName, token, type,
                time, 1);
    }

    @Test
    public void firstStartShowsANewGuestWhoLogsIn() {
        // With no saved account, the fast-login stage opens; it asks for phone state to create a
        // guest, then for storage to save the guest's screenshot.
        openLogin();
        assertTrue(screen.currentStage instanceof FastLoginStage);
        answer(Manifest.permission.READ_PHONE_STATE, true);
        AccountServerRule.await(() -> text("fast_login_username_edittext").length() > 0);
        // The first account the server makes in a test gets id 100001, and the guest's name is
        // built from it.
        assertEquals("guest100001", text("fast_login_username_edittext"));
        assertEquals(8, text("fast_login_password_edittext").length());
        // the screenshot of the new guest stays in the app's own folder, out of the shared gallery
        answer(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertTrue(new File(screen.getFilesDir(), "tourist account.png").exists());
        assertTrue(shadowOf(screen.getContentResolver()).getInsertStatements().isEmpty());

        assertEquals("login 100001 guest100001 rayjoy_guest", tapAndGet("fast_login_login_btn"));
        // isFinishing shows the screen closed itself after reporting the login.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aGuestThatCannotBeMadeIsReported() {
        // With autoLogin and foreign set and no active network, the toast is expected right after
        // opening, without any tap.
        TellanoController.autoLogin = true;
        TellanoController.foreign = true;
        shadowOf((ConnectivityManager) rule.activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        openLogin();
        AccountServerRule.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(TellanoString.network_not_available, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestMadeAfterTheScreenClosedIsKept() {
        // Granting phone state in advance means no prompt appears, so guest creation starts as
        // soon as the activity is set up.
        shadowOf(rule.activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        users().requestLogin(rule.activity, loginHandler);
        AccountServerRule.settle();
        // the server answers the new guest only once the player has closed the screen
        synchronized (rule.server) {
            // Builds the activity from the intent requestLogin started, so it can be closed and
            // destroyed inside the synchronized block.
            ActivityController<OriginalLoginActivity> login = Robolectric.buildActivity(OriginalLoginActivity.class,
                    shadowOf(rule.activity).getNextStartedActivity()).setup();
            login.get().findViewById(ResourcesUtil.getId(login.get(), "fast_login_stage_close_btn")).performClick();
            login.pause().stop().destroy();
        }
        // The wait shows the guest's username still reaches the user info cache although no screen
        // is left to show it.
        AccountServerRule.await(() -> "guest100001".equals(
                TellanoController.getInstance().getUserInfoCache().getUsername()));
    }

    @Test
    public void loginTwoFromChooseLoginLogsInARegisteredUser() {
        register("alice01", "secret1");
        // With switchuser set, the login request opens ChooseLoginStage instead of the first-start
        // fast-login stage.
        TellanoController.switchuser = true;
        openLogin();
        assertTrue(screen.currentStage instanceof ChooseLoginStage);
        tap("tellano_number_login");
        assertTrue(screen.currentStage instanceof LoginTwoStage);
        // the bind link follows the region (not foreign: by mobile) and comes back
        tap("login_to_bindemail_btn");
        assertTrue(screen.currentStage instanceof BindMobileStage);
        // Back from the bind stage returns to LoginTwoStage rather than closing the screen.
        screen.onBackPressed();
        AccountServerRule.settle();
        assertTrue(screen.currentStage instanceof LoginTwoStage);

        type("login_username_edittext", "alice01");
        type("login_password_edittext", "secret1");
        // Registered accounts report the user type "rayjoy", while guests report "rayjoy_guest".
        assertEquals("login 100001 alice01 rayjoy", tapAndGet("login_login_btn"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchUserChecksTheFormAndTellsTheOldAndTheNewUser() {
        // requestFast logs in a guest first, taking id 100001, so the switch has an old user to
        // report and the registered user gets 100002.
        TellanoController.getInstance().getActivityManager().requestFast();
        AccountServerRule.await(() -> users().getActiveUser() != null);
        register("bob_22", "secret2");
        users().requestSwitchUser(rule.activity, switchHandler, true);
        assertEquals("old 100001", rule.got.get(rule.got.size() - 1));
        open();
        assertTrue(screen.currentStage instanceof LoginStage);

        // An empty form gives the username_blank toast and shakes the container.
        assertEquals(TellanoString.username_blank, tapForToast("login_login_btn"));
        assertTrue(shook());
        type("login_username_edittext", "bob_22");
        type("login_password_edittext", "wrong22");
        // A wrong password is rejected with its own toast, and the shake is seen again because
        // tapForToast cleared the earlier animation.
        assertEquals(TellanoString.network_login_password_incorrect, tapForToast("login_login_btn"));
        assertTrue(shook());
        type("login_password_edittext", "secret2");
        assertEquals("new 100002", tapAndGet("login_login_btn"));

        // Logging out reports user 100002, which shows the switch made the new user the active
        // one.
        users().requestLogout(new UserLogoutHandler() {
            protected void onLogoutSuccess(User user) {
                rule.got.add("logout " + user.getUserId());
            }

            protected void onUserNotLogin() {
                rule.got.add("not logged in");
            }
        });
        assertEquals("logout 100002", rule.got.get(rule.got.size() - 1));
    }

    /**
     * Attached through registerListener in the email test only; records register outcomes by
     * display name.
     */
    private final UserRegisterHandler registerHandler = new UserRegisterHandler() {
        protected void onRegisterSuccess(User user) {
            rule.got.add("registered " + user.getDisplayName());
        }

        protected void onRegisterFailed() {
            rule.got.add("register failed");
        }
    };

    private void fillRegister(String name, String password) {
        type("register_username_edittext", name);
        type("register_password_edittext", password);
        type("register_confirm_password_edittext", password);
    }

    @Test
    public void registerByPhoneThenLoginNow() {
        // The guest created at first start takes id 100001, so the account registered next gets
        // 100002.
        openLogin();
        // first start: the guest is made; its screenshot is refused
        answer(Manifest.permission.READ_PHONE_STATE, true);
        AccountServerRule.await(() -> text("fast_login_username_edittext").length() > 0);
        answer(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        tap("fast_login_to_register_btn");
        assertTrue(screen.currentStage instanceof PhoneRegisterStage);
        fillRegister("carol33", "secret3");
        type("register_phone_edittext", "13800000001");
        tapForToast("register_get_code_btn");
        // The code is read from the server's record for that phone rather than typed by the
        // player.
        type("register_code_edittext", rule.server.messageCode("13800000001"));
        // the agreement box starts empty: registering needs it ticked
        assertEquals(TellanoString.please_accept_agreement, tapForToast("register_register_btn"));
        // Tapping the agreement row ticks the box, so the next register tap goes through.
        tap("guest_register_rules_layout");
        tap("register_register_btn");
        AccountServerRule.await(() -> screen.currentStage instanceof RegisterSuccessStage);
        AccountServerRule.settle();
        assertTrue(text("registersuccess_message").contains("carol33"));
        assertTrue(text("registersuccess_message").contains("13800000001"));

        view("registersuccess_loginnow_btn").performClick();
        // the screenshot waits for the storage permission; its answer reaches the stage, and the
        // screenshot stays in the app's own folder, out of the shared gallery
        answer(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertTrue(new File(screen.getFilesDir(), "游戏账号.png").exists());
        assertTrue(shadowOf(screen.getContentResolver()).getInsertStatements().isEmpty());
        AccountServerRule.await(() -> !rule.got.isEmpty());
        // got holds exactly one entry: this test attaches no register handler, so only the login
        // is recorded.
        assertEquals("[login 100002 carol33 rayjoy]", rule.got.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerByEmailThenLoginNow() {
        // foreign set routes registration by email; no guest is made first, so the new account
        // gets id 100001; storage is granted up front so no prompt appears.
        TellanoController.foreign = true;
        shadowOf(rule.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        users().registerListener(rule.activity, registerHandler);
        users().requestSwitchUser(rule.activity, switchHandler, true);
        open();
        tap("login_to_register_btn");
        assertTrue(screen.currentStage instanceof EmailRegisterStage);
        fillRegister("dave_44", "secret4");
        type("register_email_edittext", "dave@example.com");
        assertEquals(TellanoString.please_accept_agreement, tapForToast("email_register_btn"));
        tap("guest_register_rules_layout");
        tap("email_register_btn");
        AccountServerRule.await(() -> screen.currentStage instanceof RegisterSuccessStage);
        AccountServerRule.settle();
        // The register handler reports before the login, and only once.
        assertEquals("[registered dave_44]", rule.got.toString());
        assertTrue(text("registersuccess_message").contains("dave@example.com"));
        // The login that follows is reported through the switch handler, not the login or register
        // handler.
        assertEquals("new 100001", tapAndGet("registersuccess_loginnow_btn"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void touristLoginPicksAndDeletesSavedAccounts() {
        // Three accounts end up saved: the guest from requestFast and the two rows written below.
        TellanoController.getInstance().getActivityManager().requestFast();
        AccountServerRule.await(() -> users().getActiveUser() != null);
        register("erin_55", "secret5");
        // saved earlier than the guest; the display name differs from the username
        save("erin_55", PTMD5Util.md5("secret5"), "100002", "Erin", "t", "rayjoy", 1000);
        save("frank66", PTMD5Util.md5("secret6"), "100009", "Frank", "t", "rayjoy", 2000);
        openLogin();
        assertTrue(screen.currentStage instanceof TouristLoginStage);
        // The tourist stage opens with the guest's name in the username box.
        assertEquals("guest100001", text("touris_login_username_edittext"));

        // The clear button opens a drop-down of saved accounts; three are saved and it lists two,
        // leaving out the one in the box.
        tap("tourist_login_username_clear");
        PopupWindow drop = shadowOf(rule.activity.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) drop.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // delete Frank: the list comes back with Erin only
        list.getAdapter().getView(1, null, list).findViewById(ResourcesUtil.getId(screen, "dropdown_delete"))
                .performClick();
        DBHelper db = TellanoController.getInstance().getDBHelper();
        // queryAllUserName shows the row was removed from the database, not just from the list.
        assertArrayEquals(new String[] {"guest100001", "erin_55"}, db.queryAllUserName());
        drop = shadowOf(rule.activity.getApplication()).getLatestPopupWindow();
        list = (ListView) drop.getContentView();
        assertEquals(1, list.getAdapter().getCount());
        // Picking a row fills the box with the display name, while the login below reports the
        // username.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("Erin", text("touris_login_username_edittext"));

        assertEquals("login 100002 erin_55 rayjoy", tapAndGet("tellano_fragment_tourist_login"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void touristLoginLogsASavedFacebookUserInByToken() {
        // Runs the third-party login directly; its success callback saves the account with an
        // empty password and the returned token.
        rule.call(new TPLoginRequest("facebook", "fb-access", null, false, "fb-uid-7") {
            protected void onLoginSuccess(String userId, String displayName, String token, String tpName,
                                          String tpUid) {
                save(displayName, "", userId, displayName, token, "facebook", System.currentTimeMillis());
                rule.got.add("made " + userId);
            }

            protected void onLoginFailed(int code, String message) {
                rule.got.add("fail " + code);
            }
        });
        // Setting the cached user type to "facebook" makes the tourist stage open on that account.
        TellanoController.getInstance().getUserInfoCache().saveUsertype("facebook");
        save("erin_55", PTMD5Util.md5("secret5"), "100009", "Erin", "t", "rayjoy", 1000);
        openLogin();
        // The box shows the display name the server returned for the third-party account.
        assertEquals("facebook_100001", text("touris_login_username_edittext"));
        // the drop-down draws Erin's row and is closed with no pick: the Facebook account logs in as before
        tap("tourist_login_username_clear");
        ListView list = (ListView) shadowOf(rule.activity.getApplication()).getLatestPopupWindow().getContentView();
        // getView draws the row as the list would, without picking it.
        list.getAdapter().getView(0, null, list);
        shadowOf(rule.activity.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals("login 100001 facebook_100001 facebook", tapAndGet("tellano_fragment_tourist_login"));
        assertTrue(screen.isFinishing());
    }
}
