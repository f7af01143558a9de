/*
 * Checks the push and analytics plug-ins that AppActivity's start-up creates. The FCM plug-in
 * subscribes to the all_players topic and hands its token to the game through the registered Unity
 * callback. The service that the manifest names for push messages shows a notification, and
 * tapping it starts AppActivity. The Firebase and Adjust plug-ins turn one fixed sequence of six
 * game events into their own event names, tokens and parameters. `logEvents` sends that sequence,
 * and `plugin` picks the plug-in instance out of SdkUtil.plugins.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import Util.GameEngineFactory;

import org.Obverel.Util.AppActivity;
import org.Obverel.Util.SdkUtil;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushAnalyticsTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so this field starts a fresh
     * AppActivity before every test.
     */
    private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    @Test
    public void pushPluginSubscribesAndGivesTheGameItsToken() throws Exception {
        // Runs the work posted to the main looper during start-up, so the subscription and the
        // token are in place before they are asserted.
        ShadowLooper.idleMainLooper();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("all_players"));
        String token = FirebaseInstanceId.getInstance().getToken();
        // The plug-in keeps the same token that FirebaseInstanceId returns, in PushFcm.Token.
        assertEquals(token, PushFcm.Token);

        // Once SDK/OnSdk is registered, results reach the game as "SDK.OnSdk(json)" logged under
        // the Unity tag. The log is cleared next, so the single entry counted comes from
        // startPush.
        GameEngineFactory.getInstance().resigterFunc("{\"listenFunctionName\":\"OnSdk\",\"listenClassName\":\"SDK\"}");
        ShadowLog.clear();
        plugin(PushFcm.class).startPush();
        ShadowLooper.idleMainLooper();
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
        assertEquals(1, sent.size());
        String msg = sent.get(0).msg;
        assertTrue(msg, msg.startsWith("SDK.OnSdk("));
        // Strips the "SDK.OnSdk(" prefix and the closing parenthesis to leave the JSON. Its data
        // field is itself a JSON string, which is parsed again when the token is read.
        JSONObject result = new JSONObject(msg.substring("SDK.OnSdk(".length(), msg.length() - 1));
        assertEquals("push", result.getString("cmd"));
        assertEquals("1", result.getString("code"));
        assertEquals(token, new JSONObject(result.getString("data")).getString("googlePushToken"));
    }

    @Test
    public void pushMessageIsShownAndTapOpensTheLauncher() throws Exception {
        // the service the manifest names for push messages
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName());
        // The service class is looked up through the messaging action, so the test runs whichever
        // class the manifest declares.
        String name = activity.getPackageManager().resolveService(event, 0).serviceInfo.name;
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric
                .buildService(Class.forName(name).asSubclass(Service.class), event).create().get();
        // The message has an empty data map and a notification titled "Event", the title the
        // notification must show.
        service.onMessageReceived(new RemoteMessage("sender", new HashMap<String, String>(),
                new RemoteMessage.Notification("Event", "Double rewards today")));

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Event", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        // Sends the notification's content intent. Robolectric records the activity it starts,
        // which is read back next.
        shown.get(0).contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void firebaseEventsMapToConfiguredNamesAndParameters() {
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(activity);
        // Both lists are cleared so they hold only the events logged by this test.
        firebase.eventNames.clear();
        firebase.eventParams.clear();
        logEvents(plugin(AnalyticsFirebase.class));
        // The six names follow the order of logEvents. The custom event whose custom_event_name is
        // open_shop becomes shop_opened.
        assertEquals(Arrays.asList("game_login", "sign_up", "tutorial_complete", "level_up", "purchase", "shop_opened"),
                firebase.eventNames);
        // Index 4 is completed_pay, the fifth event that logEvents sends.
        Bundle pay = firebase.eventParams.get(4);
        // The price string "4.99" arrives as a double, and the currency stays "usd". content_id is
        // renamed itemid, game_user_id becomes gameUserId and server_id becomes serverId.
        assertEquals(4.99, pay.getDouble("price"), 0);
        assertEquals("usd", pay.getString("currency"));
        assertEquals("gem_100", pay.getString("itemid"));
        assertEquals("u7", pay.getString("gameUserId"));
        assertEquals("s2", pay.getString("serverId"));
    }

    @Test
    public void adjustEventsMapToConfiguredTokens() {
        // trackedEvents is a static list, so it is cleared to drop events recorded before this
        // test.
        Adjust.trackedEvents.clear();
        logEvents(plugin(AnalyticsAdjust.class));
        List<String> tokens = new ArrayList<>();
        for (AdjustEvent e : Adjust.trackedEvents) {
            tokens.add(e.eventToken);
        }
        assertEquals(Arrays.asList("lgn001", "reg001", "tut001", "lvl001", "pay001", "shp001"), tokens);
        // The Adjust pay event carries the revenue 4.99 and the currency upper-cased to "USD",
        // although "usd" was sent.
        assertEquals(4.99, Adjust.trackedEvents.get(4).revenue, 0);
        assertEquals("USD", Adjust.trackedEvents.get(4).currency);
    }

    private static void logEvents(InterfaceAnalytics analytics) {
        // The pay and custom events copy this map, so all six events carry the user id u7 and the
        // server id s2.
        Hashtable<String, String> user = new Hashtable<>();
        user.put("game_user_id", "u7");
        user.put("server_id", "s2");
        analytics.logEvent("completed_login", user);
        analytics.logEvent("completed_registration", user);
        analytics.logEvent("completed_tutorial", user);
        analytics.logEvent("user_update", user);
        Hashtable<String, String> pay = new Hashtable<>(user);
        pay.put("price", "4.99");
        pay.put("currency", "usd");
        pay.put("content_id", "gem_100");
        analytics.logEvent("completed_pay", pay);
        Hashtable<String, String> custom = new Hashtable<>(user);
        custom.put("custom_event_name", "open_shop");
        analytics.logEvent("custom", custom);
    }

    /** The plug-in of that class that the start-up (SdkUtil.initSDK) created last. */
    private static <T> T plugin(Class<T> type) {
        // The loop keeps overwriting found instead of returning early. It returns null when no
        // plug-in of that type is in the list.
        T found = null;
        for (Object p : SdkUtil.plugins) {
            if (type.isInstance(p)) {
                found = type.cast(p);
            }
        }
        return found;
    }
}
