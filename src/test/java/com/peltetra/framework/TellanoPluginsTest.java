/*
 * Drives the Tellano plug-ins through the user, payment and share flows the game triggers, against
 * a local account server, and reads each result back from the Unity log. Before each test the
 * process-wide state is reset: the plug-in list, the wrapper's inited and logined flags, and the
 * toolbar flag. The Unity callback is then registered, AppActivity started and its hosts pointed
 * at the server. After each test, foreign mode, the platform and the server are released. `next`
 * hands out results in the order the game got them, as "cmd code data" strings, so each assertion
 * consumes one result and any result left unconsumed shifts every later one. `open` builds the
 * screen the game started, and `view` finds that screen's views by resource name.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.peltetra.ui.MulSharePopupWindowLayout;
import com.tellano.engine.TellanoPlatform;
import com.tellano.engine.controller.Constants;
import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.thirdplatform.ThirdPlatform;
import com.tellano.network.AccountServerRule;
import com.tellano.ui.origin.OriginalLoginActivity;
import com.tellano.ui.payment.PaymentActivity;
import com.tellano.ui.share.ShareActivity;
import com.tellano.ui.views.FloatView;
import com.tellano.utils.ResourcesUtil;

import Util.GameEngineFactory;

import org.Obverel.Util.AppActivity;
import org.Obverel.Util.SdkUtil;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import standin.accountserver.StandInAccountServer;

/**
 * The Tellano plug-ins as the start (AppActivity → SdkUtil.initSDK) creates them, called as the
 * game calls them, up to what reaches the game (UnitySendMessage, "SDK.OnSdk(...)").
 */
@RunWith(RobolectricTestRunner.class)
public class TellanoPluginsTest {
    /**
     * A new server is started for each test and stopped in stop.
     */
    private StandInAccountServer server;
    /**
     * The controller is kept so that one test can pause, stop and destroy the activity and then
     * start another.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity game;
    private OriginalLoginActivity screen;
    /**
     * Index into sent() of the next result that next has not yet returned. It must go back to 0
     * whenever the log is cleared.
     */
    private int read = 0;
    /**
     * The request code by which signIn picks out the Google sign-in screen among the activities
     * started for a result.
     */
    private static final int GOOGLE_SIGN_IN = 9001;

    @Before
    public void start() throws Exception {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("stubs/standin/accountserver/accountserver.properties")) {
            config.load(in);
        }
        // Port 0 is passed in, and getPort later gives the port that pointAtServer uses.
        server = new StandInAccountServer(0, config);
        // what a fresh process has: no plug-ins, the SDK not started, nobody logged in
        SdkUtil.plugins.clear();
        TellanoWrapper.getInstance().setInited(false);
        TellanoWrapper.getInstance().setLogined(false);
        Constants.toolBar_control = false;
        // Registering before the activity starts lets the start-up's own first result reach the
        // log.
        GameEngineFactory.getInstance().resigterFunc("{\"listenFunctionName\":\"OnSdk\",\"listenClassName\":\"SDK\"}");
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        game = controller.get();
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Consuming the start-up's "user 0 " here leaves read at 1, so every test begins at its
        // own first result.
        assertEquals("user 0 ", next());
        // This is done after setup, because the start is what reads the hosts that pointAtServer
        // then overrides.
        pointAtServer();
    }

    /** Points the hosts the start read (TellanoSDK.xml, rsdk_config.properties) at this test's server. */
    private void pointAtServer() {
        String host = "127.0.0.1:" + server.getPort();
        AccountServerRule.pointAt(host, host);
        Wrapper.getDeveloperInfo().put("rsdk_server_url", "http://" + host);
    }

    @After
    public void stop() {
        // foreign is static and bindAccountUpgradesTheGuest sets it true, so it is reset to keep
        // later tests off the email path.
        TellanoController.foreign = false;
        TellanoPlatform.release();
        server.stop();
    }

    /** The next result of these plug-ins the game received: "cmd code data". */
    private String next() {
        // Polls until the log holds more results than have been read, then returns the next one
        // and advances read. sent() is rebuilt from the whole log on every call.
        AccountServerRule.await(() -> sent().size() > read);
        return sent().get(read++);
    }

    private static List<String> sent() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            try {
                // A Unity log entry not in the "SDK.OnSdk(...)" form, or with bad JSON, fails the
                // test with that entry's text.
                JSONObject r = new JSONObject(item.msg.substring("SDK.OnSdk(".length(), item.msg.length() - 1));
                // Push results are skipped, so the push plug-in's token report does not take a
                // place in the sequence.
                if (!r.getString("cmd").equals("push")) {
                    // optString gives "" when there is no data, which is why such results end in a
                    // space, as in "user 0 ".
                    out.add(r.getString("cmd") + " " + r.getString("code") + " " + r.optString("data"));
                }
            } catch (Exception e) {
                throw new AssertionError(item.msg, e);
            }
        }
        return out;
    }

    /**
     * Returns the first plug-in of that type and fails the test when there is none.
     */
    private static <T> T plugin(Class<T> type) {
        for (Object p : SdkUtil.plugins) {
            if (type.isInstance(p)) {
                return type.cast(p);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Shows the login screen the game's activity started. */
    private void open() {
        // The first settle lets the game start the screen. The second lets the new screen finish
        // what it starts on creation, such as its server requests.
        AccountServerRule.settle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The started intent must be the login screen. The user center and the bind screens also
        // open through this activity class.
        assertEquals(OriginalLoginActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(OriginalLoginActivity.class, intent).setup().get();
        AccountServerRule.settle();
    }

    private TextView view(String id) {
        // The id is looked up by name through ResourcesUtil, and the view is cast to TextView.
        return (TextView) screen.findViewById(ResourcesUtil.getId(screen, id));
    }

    /** Logs a new guest in through the first start's screen; returns the game's login result. */
    private String loginAGuest() {
        plugin(UserTellano.class).login();
        open();
        // The username field is filled once the server has registered the new guest, and that
        // registration is reported first as "user 18 ".
        AccountServerRule.await(() -> view("fast_login_username_edittext").length() > 0);
        assertEquals("user 18 ", next()); // the new guest is registered
        view("fast_login_login_btn").performClick();
        return next();
    }

    @Test
    public void loginGivesTheGameTheUserAndCancelGives6() {
        // A guest's login data is pid 100001 with the prefix tellano_ and user_type 0, and
        // getUserIDWithPrefix joins them into "tellano_100001".
        assertEquals("user 2 {\"pid\":\"100001\",\"pid_prefix\":\"tellano_\",\"user_type\":\"0\"}", loginAGuest());
        UserTellano user = plugin(UserTellano.class);
        assertTrue(user.isLogined());
        assertEquals("tellano_100001", user.getUserIDWithPrefix());
        user.login();
        open();
        // Backing out of the login screen instead of logging in gives code 6 with no data.
        screen.onBackPressed();
        assertEquals("user 6 ", next());
    }

    @Test
    public void aSecondStartInTheSameProcessStartsThePlatformAgain() {
        loginAGuest();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // SdkUtil.exitGame
        // Takes the first activity through to destroyed before the second one is built in the same
        // process.
        controller.pause().stop().destroy();
        ShadowLog.clear();
        // The log and read are reset together, because read indexes into that log.
        read = 0;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        game = controller.get();
        assertEquals("user 0 ", next());
        // Counts the plug-in list after the second start in the same process. SdkUtil.plugins is
        // only cleared before the test, not before this second start.
        assertEquals(6, SdkUtil.plugins.size());
        pointAtServer();
        // After one pause and resume, the cleared log must hold exactly one "onPause()" from
        // TellanoWrapper.
        controller.pause();
        AccountServerRule.settle();
        controller.resume();
        int pauses = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TellanoWrapper")) {
            pauses += item.msg.equals("onPause()") ? 1 : 0;
        }
        assertEquals(1, pauses);
        plugin(UserTellano.class).login();
        open();
        // The guest already exists, so this login goes through the tourist-login button instead of
        // the fast-login screen.
        view("tellano_fragment_tourist_login").performClick();
        assertEquals("user 2 {\"pid\":\"100001\",\"pid_prefix\":\"tellano_\",\"user_type\":\"0\"}", next());
    }

    @Test
    public void everyRegistrationOfTheStartReachesTheGame() {
        plugin(UserTellano.class).login();
        open();
        AccountServerRule.await(() -> view("fast_login_username_edittext").length() > 0);
        assertEquals("user 18 ", next()); // the new guest
        // Opens the registration form from the fast-login screen.
        view("fast_login_to_register_btn").performClick();
        AccountServerRule.settle();
        view("register_username_edittext").setText("guest100001"); // taken
        view("register_password_edittext").setText("secret3");
        view("register_confirm_password_edittext").setText("secret3");
        view("register_phone_edittext").setText("13800000001");
        view("register_get_code_btn").performClick();
        // The server records a code for the phone once it is requested, and the test types that
        // code back into the form.
        AccountServerRule.await(() -> server.messageCode("13800000001") != null);
        view("register_code_edittext").setText(server.messageCode("13800000001"));
        screen.findViewById(ResourcesUtil.getId(screen, "guest_register_rules_layout")).performClick(); // agreed
        view("register_register_btn").performClick();
        // The taken name is refused with code 19 while the phone code and agreement stay valid.
        assertEquals("user 19 ", next());
        // Only the name changes on the same form, so the second attempt shows a free name then
        // succeeds with code 18.
        view("register_username_edittext").setText("carol33");
        view("register_register_btn").performClick();
        assertEquals("user 18 ", next());
    }

    @Test
    public void accountCallsAfterALogin() {
        loginAGuest();
        UserTellano user = plugin(UserTellano.class);
        // isTourist returns the string "true" for a guest.
        assertEquals("true", user.isTourist());

        user.showToolBar();
        AccountServerRule.settle();
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        View bar = null;
        // The toolbar is found among the window manager's views as the last FloatView there. The
        // same view object is checked again after hideToolBar.
        for (View v : windows.getViews()) {
            bar = v instanceof FloatView ? v : bar;
        }
        assertEquals(View.VISIBLE, bar.getVisibility());
        user.hideToolBar();
        AccountServerRule.settle();
        assertEquals(View.GONE, bar.getVisibility());

        user.openUserCenter();
        open();
        // The user center opens in the same login screen class, showing the forget-password
        // button.
        assertTrue(view("rg_customer_center_forget_password_btn").isShown());
        screen.onBackPressed(); // closing it sends no login result: the login had its own
        AccountServerRule.settle();

        user.logout();
        // Logout reports code 15, and after it isLogined is false.
        assertEquals("user 15 ", next());
        assertFalse(user.isLogined());
        user.accountSwitch();
        // accountSwitch reports code 16.
        assertEquals("user 16 ", next());
    }

    /** Fills the guest upgrade screen (by mobile) and upgrades. */
    private void upgradeByMobile(String name, String mobile) {
        // This opens the upgrade screen itself, so callers only start the bind or the prompt. The
        // name, password, phone and phone code are filled in order, the code is awaited from the
        // server, and the rules are agreed before upgrading.
        open();
        view("guest_upgrade_username_edittext").setText(name);
        view("guest_upgrade_password_edittext").setText("secret1");
        view("register_phone_edittext").setText(mobile);
        view("register_get_code_btn").performClick();
        AccountServerRule.await(() -> server.messageCode(mobile) != null);
        view("register_code_edittext").setText(server.messageCode(mobile));
        screen.findViewById(ResourcesUtil.getId(screen, "guest_upgrade_rules_layout")).performClick(); // agreed
        view("guest_upgrade_upgrade_btn").performClick();
    }

    @Test
    public void bindAccountUpgradesTheGuest() {
        loginAGuest();
        UserTellano user = plugin(UserTellano.class);
        // With an empty argument, bindAccount opens the upgrade screen, and backing out reports
        // code 34 "bind cancel".
        user.bindAccount("");
        open();
        screen.onBackPressed();
        assertEquals("user 34 bind cancel", next());
        TellanoController.foreign = true; // abroad: by email
        user.bindAccount("");
        open();
        screen.onBackPressed();
        assertEquals("user 34 bind cancel", next());
        // foreign goes back to false before upgradeByMobile, because that helper fills the mobile
        // form's fields.
        TellanoController.foreign = false;
        user.bindAccount("");
        upgradeByMobile("dora01", "13800000003");
        assertEquals("user 33 bind success", next());
        // After a successful bind the user is no longer a tourist.
        assertEquals("false", user.isTourist());
    }

    private static ThirdPlatform platform(String name) {
        // Third-party platforms are looked up by name through the controller's ThirdPlatform
        // manager.
        return TellanoController.getInstance().getThirdPlatformManager().getThirdPlatformByName(name);
    }

    /** Answers the sign-in screen (Facebook's, Google's: by its request code) that the login screen started. */
    private void signIn(int requestCode, int resultCode, Intent data) {
        ShadowActivity.IntentForResult started;
        // Drops every activity started for a result until one carries the wanted request code,
        // waiting for each in turn.
        do { // past the screens and permission requests started before
            AccountServerRule.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
            started = shadowOf(screen).getNextStartedActivityForResult();
        } while (started.requestCode != requestCode);
        // The result is delivered to the login screen, which started that sign-in screen.
        shadowOf(screen).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void bindAccountToFacebookGivesOneResultPerBind() {
        loginAGuest();
        UserTellano user = plugin(UserTellano.class);
        user.bindAccount("");
        open();
        platform("Facebook").requestBind(); // UpgradeRemindingStage's confirm
        // A result of OK whose extras hold "error" instead of an access token reports code 32
        // "bind fail".
        signIn(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("error", "network"));
        assertEquals("user 32 bind fail", next());
        user.bindAccount(""); // left unanswered, then asked again
        open();
        // The first bind was left unanswered, yet the results that follow are one success and then
        // the logout's 15, with no result in between for that first bind.
        user.bindAccount("");
        open();
        platform("Facebook").requestBind();
        signIn(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-ann"));
        assertEquals("user 33 bind success", next());
        user.logout();
        assertEquals("user 15 ", next());
    }

    @Test
    public void bindAccountToGoogleSignsInAndBinds() {
        loginAGuest();
        UserTellano user = plugin(UserTellano.class);
        // A signed-in Google account carries an id, a display name and a server auth code.
        Intent account = new Intent().putExtra("id", "g-1").putExtra("displayName", "Ann").putExtra("serverAuthCode", "g-code-1");
        user.bindAccount("");
        open();
        platform("GoogleGame").requestBind(); // nobody signed in: the sign-in screen opens
        // A cancelled sign-in reports code 34, and an OK result with no account extras reports
        // code 32.
        signIn(GOOGLE_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertEquals("user 34 bind cancel", next());
        user.bindAccount("");
        open();
        platform("GoogleGame").requestBind();
        signIn(GOOGLE_SIGN_IN, Activity.RESULT_OK, new Intent());
        assertEquals("user 32 bind fail", next());
        user.bindAccount("");
        open();
        platform("GoogleGame").requestBind();
        signIn(GOOGLE_SIGN_IN, Activity.RESULT_OK, account);
        assertEquals("user 33 bind success", next());
        assertEquals("false", user.isTourist());
        user.bindAccount(""); // signed in with Google before: no sign-in screen
        open();
        platform("GoogleGame").requestBind();
        // No signIn is needed here, because the sign-in was kept from the previous bind.
        assertEquals("user 33 bind success", next());
    }

    @Test
    public void aGoogleLoginTheServerFailsGives5() {
        plugin(UserTellano.class).login();
        open();
        AccountServerRule.await(() -> view("fast_login_username_edittext").length() > 0);
        assertEquals("user 18 ", next());
        platform("GoogleGame").requestLogin(null); // SwichtRemindingStage's confirm
        // Both hosts are pointed at port 1 after the sign-in has started, so the server call that
        // follows fails and the login reports code 5.
        AccountServerRule.pointAt("127.0.0.1:1", "127.0.0.1:1"); // the server can't be reached
        signIn(GOOGLE_SIGN_IN, Activity.RESULT_OK, new Intent().putExtra("id", "g-1").putExtra("serverAuthCode", "g-code-1"));
        assertEquals("user 5 ", next());
    }

    private void guestLogins(int count, int round) {
        // Stores the guest's login count under its pid, 100001, and the round under that pid
        // followed by 1. commit writes them before the login reads them.
        game.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putInt("100001", count)
                .putString("1000011", String.valueOf(round)).commit();
    }

    private void tapInPrompt(String id) {
        // Waits for the prompt to show, then clicks the view found in the latest alert dialog by
        // its resource name.
        AccountServerRule.settle();
        Dialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(ResourcesUtil.getId(game, id)).performClick();
    }

    @Test
    public void guestsAreAskedToUpgradeAtThe10thAnd50thLogin() {
        // A stored count of 10 in round 1 brings the upgrade prompt on this login. Choosing
        // "later" lets the guest login finish with user_type 0.
        guestLogins(10, 1);
        plugin(UserTellano.class).login();
        open();
        AccountServerRule.await(() -> view("fast_login_username_edittext").length() > 0);
        assertEquals("user 18 ", next());
        view("fast_login_login_btn").performClick();
        tapInPrompt("tv_upgrade_later");
        assertEquals("user 2 {\"pid\":\"100001\",\"pid_prefix\":\"tellano_\",\"user_type\":\"0\"}", next());

        // The dialog record is reset, so the null check below sees only dialogs shown by the 11th
        // login.
        ShadowAlertDialog.reset();
        plugin(UserTellano.class).login(); // the 11th: no prompt
        open();
        view("tellano_fragment_tourist_login").performClick();
        assertEquals("user 2 {\"pid\":\"100001\",\"pid_prefix\":\"tellano_\",\"user_type\":\"0\"}", next());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // A count of 50 in round 2 brings the prompt again. Choosing to upgrade now runs the
        // mobile upgrade, after which the login reports user_type 1.
        guestLogins(50, 2);
        plugin(UserTellano.class).login();
        open();
        view("tellano_fragment_tourist_login").performClick();
        tapInPrompt("tv_upgrade_now");
        upgradeByMobile("dora01", "13800000003");
        assertEquals("user 2 {\"pid\":\"100001\",\"pid_prefix\":\"tellano_\",\"user_type\":\"1\"}", next());
    }

    private PaymentActivity pay(Hashtable<String, String> order) {
        plugin(IAPOnlineTellano.class).payForProduct(order);
        AccountServerRule.settle();
        // The payment screen is built from the intent the plug-in made the game start.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /** Taps the pay page's one link of that kind (the page the WebView loaded, from the server). */
    private static void tap(PaymentActivity page, String link) throws Exception {
        WebView web = page.findViewById(ResourcesUtil.getId(page, "tellano_payment_webview"));
        // Fetches the page the WebView last loaded from the server and requires that it holds the
        // link, then passes the link to the WebView's client as a tap would.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("href=\"" + link + "\""));
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    @Test
    public void payForProductLogsInFirstThenThePayPageAnswers() throws Exception {
        Hashtable<String, String> order = new Hashtable<String, String>();
        // The order has no Role_Name, which is what later makes the payment report code 4.
        String[] fields = {"Product_Id", "gems60", "Product_Name", "60 gems", "Product_Price", "6", "Product_Count", "1",
                "Role_Id", "r1", "Server_Id", "s1", "Coin_Num", "60"};
        for (int i = 0; i < fields.length; i += 2) {
            order.put(fields[i], fields[i + 1]);
        }
        plugin(IAPOnlineTellano.class).payForProduct(order); // no Role_Name, nobody logged in
        open();
        AccountServerRule.await(() -> view("fast_login_username_edittext").length() > 0);
        assertEquals("user 18 ", next());
        view("fast_login_login_btn").performClick();
        // The login runs first and reports its own result. The payment then fails with code 4
        // "something is null".
        assertEquals("iap 4 something is null", next());

        order.put("Role_Name", "Hero");
        PaymentActivity page = pay(order);
        // The server marks the order paid before the success link is tapped.
        server.markPaid("100001", "gems60");
        tap(page, "sdk://pay_success");
        assertEquals("iap 0 Payment Success", next());
        // The fail link reports code 1, and back_to_app reports code 2 "User Cancel". Each one
        // uses a new payment screen.
        tap(pay(order), "sdk://pay_fail");
        assertEquals("iap 1 PaymentFail", next());
        tap(pay(order), "sdk://back_to_app");
        assertEquals("iap 2 User Cancel", next());
    }

    /** Shares through the plug-in: the share screen, then Facebook's answer through the game's activity. */
    private void shareOnFacebook() {
        AccountServerRule.settle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Builds the share screen from the game's started intent and presses its share button.
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        screen.findViewById(ResourcesUtil.getId(screen, "tellano_share_sharebtn")).performClick();
        AccountServerRule.settle();
        ShadowActivity.IntentForResult dialog = shadowOf(game).getNextStartedActivityForResult();
        // The share dialog is started for a result from the game's activity with Facebook's share
        // request code, and it is answered OK with a post id.
        assertEquals(CallbackManager.SHARE_REQUEST_CODE, dialog.requestCode);
        shadowOf(game).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent().putExtra("post_id", "post-1"));
    }

    @Test
    public void shareAndTheSharePickerReachFacebook() {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registers a package named com.facebook.katana, so the shares in this test run with it
        // installed.
        shadowOf(game.getPackageManager()).installPackage(facebook);
        Hashtable<String, String> data = new Hashtable<String, String>();
        // The share data is one JSON string holding link, caption, description and picture.
        data.put("data", "{\"link\":\"https://example.org/game\",\"caption\":\"Join me\",\"description\":\"#game\","
                + "\"picture\":\"https://example.org/p.png\"}");
        plugin(ShareTellano.class).share(data);
        shareOnFacebook();
        assertEquals("share 23 ", next()); // Facebook tells no post id

        List<Map<String, String>> conf = new ArrayList<Map<String, String>>();
        // Four picker entries, all pointing at the ShareTellano plug-in's id.
        for (String name : new String[] {"Facebook", "Wall", "Story", "Page"}) {
            Map<String, String> entry = new HashMap<String, String>();
            entry.put("pluginId", plugin(ShareTellano.class).getPluginId());
            entry.put("pluginName", name);
            entry.put("pluginClassName", "ShareTellano");
            conf.add(entry);
        }
        MulSharePopupWindowLayout.getInstance().showPopupWindow(game, conf, data);
        PopupWindow popup = shadowOf(game.getApplication()).getLatestPopupWindow();
        TableLayout table = popup.getContentView().findViewById(ResourcesUtil.getId(game, "tablelayout"));
        // Four entries are laid out as a row of three and a second row holding the fourth, "Page".
        assertEquals(2, table.getChildCount());
        assertEquals(3, ((TableRow) table.getChildAt(0)).getChildCount());
        View page = ((TableRow) table.getChildAt(1)).getChildAt(0);
        assertEquals("Page", page.getTag());
        // The Page entry's background is drawn from the rsdk_share_icon_sharetellano drawable.
        assertEquals(ResourcesUtil.getDrawableId(game, "rsdk_share_icon_sharetellano"),
                shadowOf(page.getBackground()).getCreatedFromResId());
        // Clicking the entry closes the popup and starts the same share screen and Facebook answer
        // again.
        page.performClick();
        assertFalse(popup.isShowing());
        shareOnFacebook();
        assertEquals("share 23 ", next());
    }
}
