/*
 * Receives Firebase Cloud Messaging messages and turns any notification payload into a system
 * notification that opens the app's launcher activity. onMessageReceived only logs a data payload.
 * When a notification part is present, it passes that part's title and body to sendNotification.
 * sendNotification resolves the launcher activity through the package manager and wraps it in a
 * one-shot PendingIntent. It then picks the first small icon resource that exists, creates the
 * notification channel on Oreo and later, and posts the notification under a fixed id.
 */
package com.peltetra.framework;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmService extends FirebaseMessagingService {
    private final String TAG = FcmService.class.getSimpleName();
    private static InterfacePush fPush;

    /**
     * Stores the push interface in a static field, so the value is shared by every instance of the
     * service.
     */
    public static void setfPush(InterfacePush p) {
        Log.d("FcmService", "setfPush: invoke");
        fPush = p;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() != 0) {
            Log.d(TAG, "onMessageReceived: data:" + remoteMessage.getData().toString());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "onMessageReceived: " + remoteMessage.getNotification().toString());
            RemoteMessage.Notification fcmNotification = remoteMessage.getNotification();
            // If Class.forName cannot load the resolved launcher class, the ClassNotFoundException
            // is caught and printed, and no notification is shown.
            try {
                sendNotification(fcmNotification.getTitle(), fcmNotification.getBody());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageTitle FCM message title received.
     * @param messageBody  FCM message body received.
     */
    private void sendNotification(String messageTitle, String messageBody) throws ClassNotFoundException {

        // The launcher activity is resolved at runtime from this package's MAIN/LAUNCHER entry;
        // the same lookup runs again for the log line below.
        Intent intent = new Intent(this, Class.forName(getLauncherActivityNameByPackageName(getApplicationContext(), getPackageName())));

        Log.d(TAG, "sendNotification: className:" + Class.forName(getLauncherActivityNameByPackageName(getApplicationContext(), getPackageName())));
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = "fcm_default_channel";
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        // getIdentifier returns 0 for a missing resource. The icons are tried in this order:
        // notification_icon drawable, icon drawable, ic_launcher drawable, ic_launcher mipmap. If
        // none exists, no small icon is set.
        if(getResources().getIdentifier("notification_icon", "drawable", getPackageName()) != 0){
            notificationBuilder.setSmallIcon(getResources().getIdentifier("notification_icon", "drawable", getPackageName()));
        }else if(getResources().getIdentifier("icon", "drawable", getPackageName()) != 0) {
            notificationBuilder.setSmallIcon(getResources().getIdentifier("icon", "drawable", getPackageName()));
        }else if(getResources().getIdentifier("ic_launcher", "drawable", getPackageName()) != 0){
            notificationBuilder.setSmallIcon(getResources().getIdentifier("ic_launcher", "drawable", getPackageName()));
        }else if(getResources().getIdentifier("ic_launcher", "mipmap", getPackageName()) != 0){
            notificationBuilder.setSmallIcon(getResources().getIdentifier("ic_launcher", "mipmap", getPackageName()));
        }


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the same channelId given to the builder, so that the notification is posted to
            // this channel on Oreo and later.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        // The fixed id 0 means each new notification replaces the previous one posted by this
        // service.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private static String getLauncherActivityNameByPackageName(Context context, String packageName) {
        // 根据包名，获取这个app的入口activity名字
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        // When the package has several launcher activities, the first one returned by
        // queryIntentActivities is used.
        ResolveInfo resolveInfo = pm.queryIntentActivities(intent, 0).iterator().next();
        return resolveInfo != null ? resolveInfo.activityInfo.name : null;
    }
}
