package com.belsavan.unityactivity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Started by the "TIMER_ACTION" alarms that NotificationUtil schedules through AlarmTimerUtil:
 * posts the NotifyObject the alarm carries under KEY_NOTIFY.
 */
public class AlarmNotifyService extends Service {
    private static final String TAG = "AlarmNotifyService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && intent.getStringExtra("KEY_NOTIFY") != null) {
                NotificationUtil.notifyByAlarmByReceiver(this, NotifyObject.from(intent.getStringExtra("KEY_NOTIFY")));
            }
        } catch (Exception e) {
            Log.e(TAG, "notify failed", e);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
