/*
 * Exercises TellanoPlatform on Robolectric. start() runs init from a plain activity and blocks
 * until the callback arrives, and the @After hook releases the platform so each test ends
 * released. The tests cover event delivery to @Handle methods, activity lifecycle events and
 * logout handlers. They also check the user info cache surviving a release and restart, the
 * DBHelper user table, backup restore, and VerifyUtil's messages.
 */
package com.tellano.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.controller.SystemInfo;
import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.manager.UserInfoCache;
import com.tellano.entity.User;
import com.tellano.event.Handle;
import com.tellano.event.PlatformReleaseEvent;
import com.tellano.event.exevent.ActivityResultEvent;
import com.tellano.event.exevent.ActivityStartEvent;
import com.tellano.event.exevent.ActivityStopEvent;
import com.tellano.event.handler.EventHandler;
import com.tellano.event.handler.UserLogoutHandler;
import com.tellano.utils.DBHelper;
import com.tellano.utils.TellanoString;
import com.tellano.utils.VerifyUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TellanoPlatformTest {

    /**
     * start() reuses this activity across restarts within a test, so release and init act on the
     * same app data; a test may set it before the first start.
     */
    private Activity activity;

    /** Starts the platform from the game's activity the way TellanoWrapper does; returns the result code. */
    private int start() throws InterruptedException {
        if (activity == null) {
            activity = Robolectric.buildActivity(Activity.class).setup().get();
        }
        // -99 marks that no callback arrived; the latch wait fails the test after ten seconds
        // before that value could be returned.
        final int[] result = {-99};
        final CountDownLatch done = new CountDownLatch(1);
        TellanoPlatform.init(activity, new TellanoPlatform.PlatformInitCompleteCallback() {
            @Override
            public void onPlatformInitComplete(int resultCode) {
                result[0] = resultCode;
                done.countDown();
            }
        });
        // Waiting here makes start() synchronous, so callers can read platform state as soon as it
        // returns.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @After
    public void release() {
        TellanoPlatform.release();
    }

    @Test
    public void initCallsBackAndReleaseTellsHandlers() throws Exception {
        // Set to a value init is expected to replace, so the check below shows the id came from
        // the settings lookup.
        SystemInfo.udid = "android";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a device answers the System lookup of android_id from the secure table
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");

        assertEquals(TellanoPlatform.PlatformInitCompleteCallback.SUCCESS, start());
        assertEquals("dev-42", SystemInfo.udid);
        TellanoPlatform platform = TellanoPlatform.getInstance();
        assertNotNull(platform.getUserManager());
        // After init the controller holds the app id, 1001 in this setup.
        assertEquals("1001", TellanoController.getInstance().getAppId());

        final List<String> seen = new ArrayList<String>();
        platform.registerEventHandler(new EventHandler() {
            @Handle(PlatformReleaseEvent.class)
            private void onRelease(PlatformReleaseEvent event) {
                seen.add("release");
            }
        });
        // Release posts PlatformReleaseEvent to registered handlers, so one entry shows the
        // handler ran once.
        TellanoPlatform.release();
        assertEquals(1, seen.size());
    }

    @Test
    public void eventManagerDeliversOnceHandlersOnceAndStopsAfterUnregister() throws Exception {
        start();
        TellanoPlatform platform = TellanoPlatform.getInstance();
        final List<String> seen = new ArrayList<String>();
        EventHandler handler = new EventHandler() {
            @Handle(ActivityStartEvent.class)
            private void onStart(ActivityStartEvent event) {
                seen.add("start");
            }
        };
        platform.registerEventHandler(handler);
        platform.onActivityStart();
        // After unregistering, the second start event must not reach the handler, which leaves
        // exactly one entry.
        platform.unRegisterEventHandler(handler);
        platform.onActivityStart();
        assertEquals(1, seen.size());

        // UserLogoutHandler handles through its superclass's private method, once per request
        UserLogoutHandler first = new UserLogoutHandler() {
            protected void onLogoutSuccess(User user) {
                seen.add("first logout");
            }

            protected void onUserNotLogin() {
                seen.add("first not logged in");
            }
        };
        // No user is logged in yet, so this request ends in onUserNotLogin.
        platform.getUserManager().requestLogout(first);
        // Logging in u1 through the session makes it the active user for the second request, while
        // the first handler hears nothing more after its single answer.
        TellanoController.getInstance().getUserSession().notifyLoginSuccess("u1", "Ann", "tok", "rayjoy", null, null);
        platform.getUserManager().requestLogout(new UserLogoutHandler() {
            protected void onLogoutSuccess(User user) {
                seen.add("second logout " + user.getUserId());
            }

            protected void onUserNotLogin() {
                seen.add("second not logged in");
            }
        });
        // The order shows the start event, then the first handler's not-logged-in answer, then the
        // second handler's logout of u1.
        assertEquals("[start, first not logged in, second logout u1]", seen.toString());
    }

    @Test
    public void activityStartStopAndResultReachHandlers() throws Exception {
        start();
        TellanoPlatform platform = TellanoPlatform.getInstance();
        final List<String> seen = new ArrayList<String>();
        platform.registerEventHandler(new EventHandler() {
            @Handle(ActivityStartEvent.class)
            private void onStart(ActivityStartEvent event) {
                seen.add("start");
            }

            @Handle(ActivityStopEvent.class)
            private void onStop(ActivityStopEvent event) {
                seen.add("stop");
            }

            @Handle(ActivityResultEvent.class)
            private void onResult(ActivityResultEvent event) {
                seen.add(event.getRequestCode() + "/" + event.getResultCode() + "/" + event.getData().getAction());
            }
        });
        platform.onActivityStart();
        // RESULT_OK is -1, which is why the expected entry reads 7/-1/picked.
        platform.onActivityResult(7, Activity.RESULT_OK, new Intent("picked"));
        platform.onActivityStop();
        assertEquals("[start, 7/-1/picked, stop]", seen.toString());
    }

    @Test
    public void userCacheKeepsLoginAndHashesAnOldPlainPasswordOnce() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain-text password is stored in the old key before the first start, and init turns it
        // into its MD5 hash.
        game.getSharedPreferences("SEVENGA_USERINFO", Context.MODE_PRIVATE).edit().putString("SEVENGA_PASSWORD_", "secret1").commit();
        activity = game;
        start();
        UserInfoCache cache = TellanoController.getInstance().getUserInfoCache();
        assertEquals(PTMD5Util.md5("secret1"), cache.getPassword());

        cache.saveUsername("ann_01");
        cache.saveLoginInfo("u1", "Ann", "tok1");
        // Two saves count two logins, which reads back as 2 after the restart.
        cache.saveLoginFrequency();
        cache.saveLoginFrequency();
        // Releasing and starting again makes the values come from storage rather than from the
        // earlier cache.
        TellanoPlatform.release();
        start();
        cache = TellanoController.getInstance().getUserInfoCache();
        assertEquals("ann_01", cache.getUsername());
        // Still the hash of the plain text, so the second start does not hash the stored value
        // again.
        assertEquals(PTMD5Util.md5("secret1"), cache.getPassword());
        assertEquals("u1/Ann/tok1", cache.getUserId() + "/" + cache.getDisplayName() + "/" + cache.getLoginToken());
        assertEquals(2, cache.getLoginFrequency());
    }

    @Test
    public void databaseKeepsSeveralUsers() throws Exception {
        start();
        DBHelper db = TellanoController.getInstance().getDBHelper();
        db.insertOrUpdate("ann_01", "pw-a", "u1", "Ann", "tok1", "rayjoy", 1000L, 1);
        db.insertOrUpdate("bob_02", "pw-b", "u2", "Bob", "tok2", "rayjoy_guest", 3000L, 1);
        db.insertOrUpdate("cat_03", "pw-c", "u3", "Cat", "tok3", "facebook", 2000L, 1);
        // same user id: the row is updated, not added
        db.insertOrUpdate("ann_new", "pw-a2", "u1", "Ann", "tok1b", "rayjoy", 4000L, 1);

        assertArrayEquals(new String[] {"ann_new", "bob_02", "cat_03"}, db.queryAllUserName());
        // The latest login is the row with the highest time: 4000 for ann_new, ahead of 3000 and
        // 2000.
        assertEquals("ann_new", db.queryLastestLoginAccount());
        assertEquals("pw-a2", db.queryPasswordByName("ann_new"));
        assertEquals("tok1b", db.queryLoginTokenByName("ann_new"));
        assertEquals("u2", db.queryLoginUseridByName("bob_02"));
        assertEquals("rayjoy_guest", db.queryUserTypeByName("bob_02"));
        // The old name no longer has a row, and the query gives an empty string rather than null.
        assertEquals("", db.queryPasswordByName("ann_01"));

        // Raising u3's time to 5000 makes cat_03 the latest login.
        db.update("u3", "tok3b", "facebook", 5000L);
        assertEquals("cat_03", db.queryLastestLoginAccount());
        // deleteName returns the number of rows removed, 1 here.
        assertEquals(1, db.deleteName("bob_02"));
        assertArrayEquals(new String[] {"ann_new", "cat_03"}, db.queryAllUserName());
    }

    @Test
    public void backupsAreRestoredAtTheNextStart() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // External storage write permission is granted before start(), so the backup and restore
        // steps run with that access.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        start();
        TellanoController controller = TellanoController.getInstance();
        controller.getDBHelper().insertOrUpdate("ann_01", "pw-a", "u1", "Ann", "tok1", "rayjoy", 1000L, 1);
        controller.getUserInfoCache().saveUsername("ann_01");
        controller.backupDatabase();
        controller.backupSharedPrefers();
        // what the app keeps after the backup stays at the next start
        controller.getDBHelper().insertOrUpdate("bob_02", "pw-b", "u2", "Bob", "tok2", "rayjoy", 2000L, 1);
        controller.getUserInfoCache().saveUsername("bob_02");
        TellanoPlatform.release();
        start();
        File prefs = new File(activity.getApplicationInfo().dataDir, "shared_prefs/SEVENGA_USERINFO.xml");
        // Both names remain: while the app's own data is present, the restart keeps it and does
        // not restore the backup.
        assertArrayEquals(new String[] {"ann_01", "bob_02"}, TellanoController.getInstance().getDBHelper().queryAllUserName());
        assertTrue(new String(Files.readAllBytes(prefs.toPath()), "UTF-8").contains("bob_02"));
        TellanoPlatform.release();

        // the app's data is lost
        File db = activity.getDatabasePath("pt_example.db");
        // The database and the preferences file are deleted, so the next start restores the
        // backup, which holds only ann_01.
        assertTrue(db.delete());
        assertTrue(prefs.delete());

        start();
        assertArrayEquals(new String[] {"ann_01"}, TellanoController.getInstance().getDBHelper().queryAllUserName());
        assertTrue(new String(Files.readAllBytes(prefs.toPath()), "UTF-8").contains("ann_01"));
    }

    @Test
    public void verifyUtilGivesEachRulesMessage() throws Exception {
        start();
        assertEquals(TellanoString.username_blank, VerifyUtil.verifyUsername(""));
        assertEquals(TellanoString.username_format_incorrect, VerifyUtil.verifyUsername("ab c"));
        assertNull(VerifyUtil.verifyUsername("ann_01"));
        // A null username gives the blank message rather than an exception.
        assertEquals(TellanoString.username_blank, VerifyUtil.verifyUsernameBlank(null));
        assertNull(VerifyUtil.verifyUsernameBlank("a"));
        assertEquals(TellanoString.password_blank, VerifyUtil.verifyPassword(""));
        assertEquals(TellanoString.password_format_incorrect, VerifyUtil.verifyPassword("12345"));
        assertNull(VerifyUtil.verifyPassword("secret1"));
        assertEquals(TellanoString.email_blank, VerifyUtil.verifyEmail(""));
        assertEquals(TellanoString.email_format_incorrect, VerifyUtil.verifyEmail("ann@mail"));
        assertNull(VerifyUtil.verifyEmail("ann.b@mail.example.com"));
        assertEquals(TellanoString.phone_blank, VerifyUtil.verifyPhone(null));
        assertEquals(TellanoString.mobile_format_incorrect, VerifyUtil.verifyPhone("2381234567"));
        assertNull(VerifyUtil.verifyPhone("13812345678"));
        assertEquals(TellanoString.code_blank, VerifyUtil.verifyCode(""));
        assertEquals(TellanoString.code_format_incorrect, VerifyUtil.verifyCode("12a4"));
        assertNull(VerifyUtil.verifyCode("123456"));
        // A whitespace-only name counts as blank, and the 21-letter name below fails the format
        // check.
        assertEquals(TellanoString.displayname_blank, VerifyUtil.verifyDisplayName("  "));
        assertEquals(TellanoString.displayname_format_incorrect, VerifyUtil.verifyDisplayName("abcdefghijklmnopqrstu"));
        assertNull(VerifyUtil.verifyDisplayName("Ann"));
        assertEquals(TellanoString.real_name_format_incorrect, VerifyUtil.verifyRealName("Ann"));
        assertNull(VerifyUtil.verifyRealName("张三"));
        assertEquals(TellanoString.identification_id_format_incorrect, VerifyUtil.verifyIdentification("1234"));
        assertNull(VerifyUtil.verifyIdentification("11010519491231002X"));
    }
}
