/*
 * Schedules and cancels wake-up alarms that start a service of this app with a given action.
 * setAlarmTimer packs the data map into the intent extras and wraps the intent in a service
 * PendingIntent keyed by keyId. cancelAlarmTimer rebuilds an intent with the same action, package
 * and key, so the alarm manager finds that alarm and drops it.
 */
package com.belsavan.unityactivity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;
import java.util.Map;

public class AlarmTimerUtil {

    /**
     *
     * @param context 上下文环境
     * @param intentAction 意图
     * @param keyId   待取消的提醒通知id
     */
    public static void cancelAlarmTimer(Context context, String intentAction, int keyId) {
        Intent intent = new Intent();
        intent.setAction(intentAction);
        // A service intent must name its package (API 21+).
        intent.setPackage(context.getPackageName());
        // Extras play no part in PendingIntent matching, so this bare intent matches the one
        // setAlarmTimer registered, as long as the action, package and request code keyId are the
        // same.
        PendingIntent pendingIntent = PendingIntent.getService(context, keyId, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (pendingIntent != null) {
            am.cancel(pendingIntent);
        }
    }

    /**
     * 调用此方法后需要在Service中根据Intent进行处理
     * @param context 上下文环境
     * @param keyId id
     * @param intentTime 时间
     * @param intentAction 意图
     * @param intentDataMap 提醒通知集合
     */
    public static void setAlarmTimer(Context context, int keyId, long intentTime, String intentAction,
                                     Map<String, Serializable> intentDataMap) {
        Intent intent = new Intent();
        intent.setAction(intentAction);
        // A service intent must name its package (API 21+).
        intent.setPackage(context.getPackageName());

        // 将数据放入Intent
        if(intentDataMap != null) {
            // Each map entry becomes an extra under its own key, and the service reads it back by
            // that key.
            for (String key : intentDataMap.keySet()) {
                intent.putExtra(key, intentDataMap.get(key));
            }
        }

        // FLAG_CANCEL_CURRENT drops any older PendingIntent with the same key, so scheduling keyId
        // again replaces that alarm and its extras.
        PendingIntent pendingIntent = PendingIntent.getService(context, keyId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // 注册一个闹钟
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Uses the strictest timing call each API level offers: from 6.0 on, the alarm fires even
        // in Doze, and below 4.4 plain set is already exact.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0~目前最新
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, intentTime, pendingIntent);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0~6.0
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(intentTime, pendingIntent), pendingIntent);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4~5.0
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, intentTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, intentTime, pendingIntent);
        }
    }
}
