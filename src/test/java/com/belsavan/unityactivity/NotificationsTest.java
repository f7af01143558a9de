/*
 * Tests both notification paths under Robolectric with shadowed alarm and notification services.
 * LocalNotification.Add schedules alarms directly. NotificationUtil.Add queues entries that
 * PushNotifictionToSystem schedules, and their alarms start a service that posts the notification.
 * JUnit makes a new instance for each test, so each test builds a fresh activity and fresh
 * shadows. Each test fires alarms, then compares the posted titles.
 */
package com.belsavan.unityactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import org.Obverel.Util.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void localNotificationsShowWhenTheirAlarmsFire() {
        // Three alarms are added, and removing id 13 leaves exactly the two that fireAlarms
        // expects.
        LocalNotification.Add("game", "Energy full", "Come back", 60, "energy", 11);
        LocalNotification.Add("game", "Chest ready", "Open it", 120, "chest", 12);
        LocalNotification.Add("game", "Removed", "-", 180, "removed", 13);
        LocalNotification.Remove(13);
        fireAlarms();
        assertEquals(new HashSet<>(Arrays.asList("Energy full", "Chest ready")), titles());
        // After Clear, no posted notification may remain.
        LocalNotification.Clear();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aNotificationAddedAgainShowsItsLastText() {
        // Both calls use id 31, so the later text must replace the earlier one. Only the next
        // scheduled alarm is fired, and only the title NEW may appear.
        LocalNotification.Add("game", "OLD", "-", 60, "energy", 31);
        LocalNotification.Add("game", "NEW", "-", 60, "energy", 31);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singleton("NEW"), titles());
    }

    @Test
    public void queuedNotificationsShowByAlarmsAndClear() throws Exception {
        NotificationUtil.Add("game", "Energy full", "Come back", 60, "energy", 0);
        NotificationUtil.Add("game", "Chest ready", "Open it", 120, "chest", 0);
        // Add only queues the entries; this call is the step that schedules their two alarms.
        NotificationUtil.PushNotifictionToSystem();
        fireAlarms();
        // the system starts the service the alarm names (manifest TIMER_ACTION)
        Intent started;
        // A fired alarm only records a service start, so each one is resolved to its service class
        // through the package manager and run through onStartCommand, where the notification gets
        // posted.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = activity.getPackageManager().resolveService(started, 0).serviceInfo.name;
            Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create().startCommand(0, 1);
        }
        assertEquals(new HashSet<>(Arrays.asList("Energy full", "Chest ready")), titles());
        // The queued keys come back joined by ";" in the order they were added.
        assertEquals("energy;chest", NotificationUtil.GetNotificationsStringData());

        NotificationUtil.Add("game", "Later", "-", 300, "later", 0);
        NotificationUtil.PushNotifictionToSystem();
        // Clearing removes the alarm still pending for "Later" as well as the notifications
        // already shown.
        NotificationUtil.clearAllNotifyMsg(activity);
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, shadowOf(notifications).size());
    }

    private void fireAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> due = new ArrayList<>(alarms.getScheduledAlarms());
        // Both callers schedule exactly two alarms, so any other count fails here before anything
        // fires.
        assertEquals(2, due.size());
        // Sorting by trigger time fires the 60-second alarm before the 120-second one. Idling the
        // main looper afterwards runs any work the firings posted.
        due.sort(Comparator.comparingLong(a -> a.triggerAtTime));
        for (ShadowAlarmManager.ScheduledAlarm alarm : due) {
            alarms.fireAlarm(alarm);
        }
        ShadowLooper.idleMainLooper();
    }

    private Set<String> titles() {
        Set<String> titles = new HashSet<>();
        // Titles are collected into a set, so the assertions ignore posting order and repeated
        // titles.
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return titles;
    }
}
