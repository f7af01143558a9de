/*
 * Schedules delayed broadcast alarms for a Unity game and turns each broadcast that arrives into a
 * system notification. Add builds a UNITY_NOTIFICATOR intent carrying a title and content, wraps
 * it in a broadcast PendingIntent keyed by the caller's id and sets an RTC wake-up alarm. Remove
 * looks up that same key and cancels it. onReceive runs when the alarm fires: it builds a
 * notification that opens Unity's proxy activity and posts it under an id counter kept in shared
 * preferences. Clear cancels the notifications this app has posted.
 */
package com.belsavan.unityactivity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotification extends BroadcastReceiver
{
    /**
     * Counter of posted notifications, kept in the app's preferences so that an alarm coming to a
     * new process does not reuse the id of one still shown.
     */
    private static int notificationId = 1;

    public static void Add(String appname, String title, String content, int delay_seconds, String strtype, int id)
    {
        Intent alarmIntent = new Intent("UNITY_NOTIFICATOR");

        alarmIntent.putExtra("appname", appname);
        alarmIntent.putExtra("title", title);
        alarmIntent.putExtra("content", content);
        alarmIntent.putExtra("typeString", strtype);

        Activity activity = UnityPlayer.currentActivity;
        // Request code is id, which Remove must pass again. An existing PendingIntent for the
        // same id takes this call's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        long timeInMillis = 0;
        {
            // The trigger time is now plus delay_seconds, in wall-clock milliseconds; a delay of
            // 90 s at 12:00:00 makes the alarm due at 12:01:30. A zero or negative delay gives a
            // time already past, so the alarm fires at once.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, delay_seconds);

            timeInMillis = calendar.getTimeInMillis();
        }

        AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
    }

    public static void Remove(int id)
    {
        Activity activity = UnityPlayer.currentActivity;
        // FLAG_NO_CREATE returns null when Add never registered this id, so nothing is created
        // just to be cancelled. Extras are ignored when matching, so the bare action intent is
        // enough to find it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, new Intent("UNITY_NOTIFICATOR"), PendingIntent.FLAG_NO_CREATE);
        if(pendingIntent != null)
        {
            AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent as well lets a later FLAG_NO_CREATE lookup for this id
            // return null.
            pendingIntent.cancel();
        }
    }

    public static void Clear()
    {
        Activity activity = UnityPlayer.currentActivity;
        NotificationManager notificationManager = (NotificationManager)activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Class unityPlayerActivityClass;
        try
        {
            // The class is loaded by name through the receiver's class loader; if it is absent,
            // the method returns and posts no notification.
            unityPlayerActivityClass = context.getClassLoader().loadClass("com.unity3d.player.UnityPlayerProxyActivity");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try
        {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        Bundle bundle = intent.getExtras();

        // Notification
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle((String)bundle.get("title"));
        builder.setContentText((String)bundle.get("content"));
        // The small icon is the application's own icon, taken from its manifest entry.
        builder.setSmallIcon(applicationInfo.icon);
        builder.setVibrate(new long[]{0, 300});


        SharedPreferences ids = context.getSharedPreferences("UNITY_NOTIFICATOR", Context.MODE_PRIVATE);
        // A stored value takes precedence over the static field; on a first run with nothing
        // stored, the field's starting value of 1 is used.
        notificationId = ids.getInt("notificationId", notificationId);

        // Intent and PendingIntent
        Intent notificationIntent = new Intent(context, unityPlayerActivityClass);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, 0);
        builder.setContentIntent(contentIntent);

        // notify
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());

        // After posting, the counter moves on and is written back synchronously. After a first id
        // of 1, the next alarm gets id 2, whether it runs in this process or a new one.
        ++notificationId;
        ids.edit().putInt("notificationId", notificationId).commit();
    }
}
