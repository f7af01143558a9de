/*
 * Robolectric tests of AppActivity's static helpers and its lifecycle forwarding. They cover the
 * device id and version, the network-type checks, the lookup of expansion files, the alert button
 * and command results that reach the game as "Unity" log lines, the manifest entry for
 * ProxyActivity, opening a URL, and the back key. The statics read shared state such as
 * AppActivity.ctx, the PluginWrapper callback, the GameEngineFactory instance and ShadowLog. For
 * that reason every test first builds its own activity with setup() before calling them.
 */
package org.Obverel.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;

import com.peltetra.framework.IActivityCallback;
import com.peltetra.framework.PluginWrapper;

import Util.GameEngineFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Keeps, in log order, only the "Unity"-tagged messages that start with "SDK.", so other lines
     * logged under that tag don't disturb the assertions.
     */
    private static List<String> unityMessages() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("SDK.")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    @Test
    public void startSetsDeviceIdAndLifecycleReachesPlugins() {
        // The ANDROID_ID is set before the activity is built, so getResDeviceId can return it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
        final List<String> calls = new ArrayList<String>();
        // The callback is registered before setup(), so the start and resume from creation are
        // recorded. onCreate, state saving, focus, back, configuration and permission calls are
        // deliberately not recorded.
        PluginWrapper.setActivityCallback(new IActivityCallback() {
            public void onSaveInstanceState(Bundle outState) {}
            public void onCreate(Bundle savedInstance) {}
            public void onStart() { calls.add("start"); }
            public void onRestart() { calls.add("restart"); }
            public void onResume() { calls.add("resume"); }
            public void onPause() { calls.add("pause"); }
            public void onStop() { calls.add("stop"); }
            public void onDestroy() { calls.add("destroy"); }
            public void onNewIntent(Intent intent) { calls.add("intent"); }
            public void onWindowFocusChanged(boolean hasFocus) {}
            public void onBackPressed() {}
            public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result" + requestCode); }
            public void onConfigurationChanged(Configuration newConfig) {}
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
        });
        // setup() runs create, start and resume, which contribute "start, resume" to the trace.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("dev-42", AppActivity.getResDeviceId());
        assertEquals(1, AppActivity.getVersionCode(AppActivity.ctx));
        assertEquals("1.0", AppActivity.getVersionName());
        // This chain adds "intent, pause, stop", then "restart, start, resume", because restart()
        // drives onRestart followed by onStart.
        controller.newIntent(new Intent()).pause().stop().restart().resume();
        Intent pick = new Intent("pick");
        controller.get().startActivityForResult(pick, 5);
        // Delivering the result for request code 5 records "result5" before destroy adds the final
        // entry.
        shadowOf(controller.get()).receiveResult(pick, 0, null);
        controller.destroy();
        assertEquals("[start, resume, intent, pause, stop, restart, start, resume, result5, destroy]", calls.toString());
    }

    @Test
    public void networkFacts() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the type, subtype 0, available true and the state;
        // only the type differs from the mobile case below.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("1", AppActivity.getIWifi());
        assertFalse(AppActivity.isMobile(activity));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("0", AppActivity.getIWifi());
        assertTrue(AppActivity.isMobile(activity));
        // With no active network, neither check may report true, and neither may throw.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AppActivity.isWiFi(activity) || AppActivity.isMobile(activity));
    }

    @Test
    public void expansionFilesAreFoundUnderObb() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is mounted but the obb directory doesn't exist yet, so the info is an empty JSON
        // object.
        assertEquals("{}", AppActivity.getAPKExpansionFilesInfo());
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + activity.getPackageName());
        assertTrue(dir.mkdirs());
        // The name has the form main.<n>.<package>.obb with n = 1, the same 1 the first test reads
        // as the version code.
        File main = new File(dir, "main.1." + activity.getPackageName() + ".obb");
        assertTrue(main.createNewFile());
        JSONObject info = new JSONObject(AppActivity.getAPKExpansionFilesInfo());
        assertEquals(main.getPath(), info.getString("mainPath"));
    }

    @Test
    public void alertButtonReachesTheGameAndResultsAreSent() {
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowLog.clear(); // the plug-ins' start results (to a listener an earlier test registered)
        // Registers SDK as the listener class and OnSdk as its function; later results appear as
        // "SDK.OnSdk(...)" log lines.
        GameEngineFactory.getInstance().resigterFunc("{\"listenFunctionName\":\"OnSdk\",\"listenClassName\":\"SDK\"}");
        AppActivity.showAlert("Quit?", "Really", "Yes", "No", 7);
        // Runs what showAlert posted to the main looper, so that getLatestDialog returns the
        // alert.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // BUTTON_NEGATIVE is -2, so the first expected line is SDK.OnSdk(-2); the id 7 passed
        // above does not appear in it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Arguments map to cmd "login", code "2" and data "ok"; the expected JSON lists them as
        // data, cmd, code.
        GameEngineFactory.getInstance().CmdResult(null, "login", "2", "ok");
        assertEquals("[SDK.OnSdk(" + DialogInterface.BUTTON_NEGATIVE + "), SDK.OnSdk({\"data\":\"ok\",\"cmd\":\"login\",\"code\":\"2\"})]",
                unityMessages().toString());
    }

    @Test
    public void proxyActivityIsDeclared() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // getActivityInfo throws NameNotFoundException for an undeclared activity, so the test
        // passes simply by not throwing.
        activity.getPackageManager().getActivityInfo(new ComponentName(activity, ProxyActivity.class), 0);
    }

    @Test
    public void openUrlAndBackKey() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppActivity.openURL("https://example.org/news");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/news", started.getDataString());
        // Only a key-down is dispatched, so the activity must start finishing on the down event
        // alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
