/*
 * Queues notification requests from Unity, schedules them as alarms and posts the notification
 * when an alarm comes back. Add fills a NotifyObject and keeps it in notifyObjectMap under a
 * rising type number. PushNotifictionToSystem hands the map to notifyByAlarm, which sets one
 * service alarm per time through AlarmTimerUtil and stores the highest alarm id in shared
 * preferences; the map is then emptied. When an alarm arrives, a caller passes the item to
 * notifyByAlarmByReceiver, which builds and posts the notification and appends its param to a
 * string that GetNotificationsStringData returns once. clearAllNotifyMsg removes shown
 * notifications and cancels alarm ids from 1 up to the stored maximum.
 */
package com.belsavan.unityactivity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtil {

    /**
     * Holds the next key for notifyObjectMap, which is also the notification id of the next item
     * added. It starts at 1 and only grows for the life of the process.
     */
    private static int typeIndex = 1;
    static Map<Integer, NotifyObject> notifyObjectMap = new HashMap<>();

    /**
     * add notification by delay
     * @param appname unused
     * @param title   notification title
     * @param content notification text
     * @param delay_seconds delay in seconds
     * @param strtype param passed back when the notification is tapped
     * @param id unused
     */
    public static void Add(String appname, String title, String content, int delay_seconds, String strtype, int id) {
        NotifyObject item = new NotifyObject();
        item.title = title;
        item.content = content;
        // The long multiplier keeps the product from overflowing int: 3,000,000 s times 1000 would
        // exceed the int range, but here gives 3,000,000,000 ms.
        item.firstTime = System.currentTimeMillis() + delay_seconds * 1000L;
        item.param = strtype;
        item.type = typeIndex++;

        Resources resources = UnityPlayer.currentActivity.getResources();
        // The drawable is looked up by name in the current activity's package; getIdentifier
        // returns 0 when no such resource exists.
        item.icon = resources.getIdentifier("icon_notifaction", "drawable", UnityPlayer.currentActivity.getPackageName());
        notifyObjectMap.put(item.type, item);
    }

    public static String GetNotificationsStringData() {
        // Returns the params collected since the last read and resets the buffer, so each param is
        // returned only once.
        String result = notificationsStringData;
        notificationsStringData = "";
        return result;
    }
    private static String notificationsStringData = "";

    public static void PushNotifictionToSystem() {
        // Alarms are set from the queued items before the map is cleared, so items added later
        // wait for the next push. The param buffer is reset here as well.
        notifyByAlarm(UnityPlayer.currentActivity, notifyObjectMap);
        notifyObjectMap.clear();
        notificationsStringData = "";
    }

    private static final String TAG = "NotificationUtil";

    /**
     * clear all notification
     */
    public static void clearAllNotifyMsg(Context context) {
        try {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();

            SharedPreferences currentSp = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
            int maxAlarmId = currentSp.getInt("KEY_MAX_ALARM_ID", 0);
            // Alarm ids run from 1 to the stored maximum because notifyByAlarm numbers them from
            // 1. With nothing stored, the loop does not run.
            for(int i = 1; i <= maxAlarmId; i++) {
                AlarmTimerUtil.cancelAlarmTimer(context, "TIMER_ACTION", i);
            }
            // Removing the key makes the next push start its maximum afresh from its own count.
            currentSp.edit().remove("KEY_MAX_ALARM_ID").commit();
        } catch (Exception e) {
            Log.e(TAG, "取消通知失败", e);
        }
    }

    /**
     * @function  如果采用定时通知，需要在service中接收此函数发出的计时闹钟，再发出notification消息
     */
    public static void notifyByAlarm(Context context, Map<Integer, NotifyObject> _notifyObjectMap) {
        //创建管理器
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts the alarms set in this call, and each alarm takes the next id. For example, one
        // item with times [t1, t2] and another with only firstTime get ids 1, 2 and 3.
        int alarmId = 0;
        for(int key : _notifyObjectMap.keySet()) {
            if(!_notifyObjectMap.containsKey(key)) break;
            NotifyObject item = _notifyObjectMap.get(key);
            if(item == null) break;
            // An item with explicit times gets one alarm per positive time; otherwise firstTime is
            // used on its own. Times of zero or less are skipped and take no id.
            if (item.times.size() > 0) {
                for (long alarmTime : item.times) {
                    if (alarmTime > 0) {
                        Map<String, Serializable> intentDataMap = null;
                        try {
                            intentDataMap = new HashMap<>();
                            intentDataMap.put("KEY_NOTIFY_ID", item.type);
                            intentDataMap.put("KEY_NOTIFY", NotifyObject.to(item));
                            // NotifyObject.to runs before ++alarmId, so when it throws IOException
                            // that alarm is skipped and its id is not used.
                            AlarmTimerUtil.setAlarmTimer(context, ++alarmId, alarmTime, "TIMER_ACTION", intentDataMap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (item.firstTime > 0){
                    Map<String, Serializable> intentDataMap = null;
                    try {
                        intentDataMap = new HashMap<>();
                        intentDataMap.put("KEY_NOTIFY_ID", item.type);
                        intentDataMap.put("KEY_NOTIFY", NotifyObject.to(item));
                        AlarmTimerUtil.setAlarmTimer(context, ++alarmId, item.firstTime, "TIMER_ACTION", intentDataMap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // 保存最大闹钟ID
        SharedPreferences currentSp = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = currentSp.edit();
        editor.putInt("KEY_MAX_ALARM_ID", Math.max(alarmId, currentSp.getInt("KEY_MAX_ALARM_ID", 0)));
        // clearAllNotifyMsg reads this max to cancel the alarms; it keeps an earlier push's higher
        // ids, which stay pending. commit writes it before returning.
        editor.commit();
    }

    public static void notifyByAlarmByReceiver(Context context, NotifyObject item) {
        if(context == null || item == null) return;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is item.type, the number Add gave the item, so each queued item gets its own
        // notification. The current time is passed as alarmTime so that the time check in
        // notifyMsg passes.
        notifyMsg(context, item, item.type, System.currentTimeMillis(), mNotificationManager);
    }

    /**
     * @function 弹出通知
     */
    private static void  notifyMsg(Context context , NotifyObject item, int id, long alarmTime, NotificationManager mNotificationManager) {
        if(context == null || item == null) return;
        try {
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            if (alarmTime <= 0) return;// invalid alarm time

            // for re-active activity after tap notification

            if (UnityPlayer.currentActivity == null) return; // skipping notifyMsg, current activity is null


            // Tapping the notification reopens the class of the activity Unity is running now; if
            // there is no current activity, the method has already returned and no notification is
            // shown.
            Intent notifyIntent = new Intent(context, UnityPlayer.currentActivity.getClass());

            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // A blank param is neither attached nor recorded. Other params are joined with ';', so
            // a then b gives "a;b" until GetNotificationsStringData reads it.
            if(item.param != null && item.param.trim().length() > 0) {
                notifyIntent.putExtra("param", item.param);
                if (notificationsStringData.length() > 0) {
                    notificationsStringData += ";" + item.param;
                } else {
                    notificationsStringData = item.param;
                }
            }
            String contentText = item.content;
            // Every notification uses request code 1 with FLAG_UPDATE_CURRENT, so they all share
            // one PendingIntent, whose param extra comes from the latest call.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Notification notify = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   //Android 8.0 +
                String channelId = "my_channel_01";
                String channelName = "notice";
                // From 8.0 on, a notification needs a channel; creating a channel with an id that
                // already exists does not add a second one.
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                //是否允许呼吸灯闪烁
                mChannel.enableLights(true);
                mChannel.setDescription("just show notice");
                //设置锁屏时的可见性
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                mChannel.setBypassDnd(false);
                //设置通知铃声
                mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);

                mNotificationManager.createNotificationChannel(mChannel);

                Notification.Builder builder = new Notification.Builder(context, channelId);

                builder.setAutoCancel(true).setContentIntent(contentIntent);
                builder.setContentTitle(item.title).setContentText(contentText).setOngoing(false).
                        setSmallIcon(item.icon).setWhen(System.currentTimeMillis());
                if(item.subText != null && item.subText.trim().length() > 0) {
                    builder.setSubText(item.subText);
                }

                notify = builder.build();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //* Android SDK  8.0 以下的openSdk

                Notification.Builder builder = new Notification.Builder(context);
                builder.setContentTitle(item.title)
                        .setContentText(contentText)
                        .setSmallIcon(item.icon)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setWhen(System.currentTimeMillis());
                if(item.subText != null && item.subText.trim().length()>0) {
                    builder.setSubText(item.subText);
                }
                notify = builder.build();
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {//Android API 16-22
                Notification.Builder builder = new Notification.Builder(context);
                builder.setAutoCancel(true).setContentIntent(contentIntent);
                builder.setContentTitle(item.title).setContentText(item.content).setOngoing(false).
                        setSmallIcon(item.icon).setWhen(System.currentTimeMillis());
                if(item.subText != null && item.subText.trim().length()>0) {
                    builder.setSubText(item.subText);
                }
                notify = builder.build();
            }

            try {
                if(notify != null)
                    mNotificationManager.notify(id, notify);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
