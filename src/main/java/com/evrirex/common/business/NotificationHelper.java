package com.evrirex.common.business;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.evrirex.common.push.entity.PushEntity;
import com.evrirex.common.push.utils.NotificationEnableUtil;
import com.evrirex.common.sharedata.ShareDataManager;

/**
 * The app's own notifications: the progress of the app update download, and push messages.
 */
public class NotificationHelper {

    /** Id of the ongoing shortcut notification (see ResidentNotificationView). */
    public static int mResidentNotificationId = 10001;

    private static final int APP_UPDATE_NOTIFICATION_ID = 10002;

    private static final String APP_UPDATE_CHANNEL_ID = "app_update";

    private static final String APP_UPDATE_CHANNEL_NAME = "应用更新";

    private final NotificationManager mNotificationManager;

    public NotificationHelper(Context context, ShareDataManager shareDataManager) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Whether the user lets the app show notifications. */
    public static boolean isEnableNotification(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Shows (or updates) the update download notification.
     *
     * @param intent   what a tap on the notification opens
     * @param finished whether the download ended (the notification can then be swiped away)
     */
    public void appUpdateDownloadNotificationDisplay(Context context, Intent intent, String title, String text,
                                                     boolean finished) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(APP_UPDATE_CHANNEL_ID,
                    APP_UPDATE_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, APP_UPDATE_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, APP_UPDATE_CHANNEL_ID)
                .setSmallIcon(finished ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setOngoing(!finished)
                .setAutoCancel(finished)
                .setOnlyAlertOnce(true)
                .build();
        mNotificationManager.notify(APP_UPDATE_NOTIFICATION_ID, notification);
    }

    /**
     * Shows a push message as a notification; a tap goes to the push receiver with the push's
     * payload, which opens the push's page.
     *
     * @param id the notification's id; a push with the same id replaces it
     */
    public void pushTextNotificationDisplay(Context context, PushEntity pushEntity, String title, String content,
                                            int id) {
        NotificationEnableUtil.createNotificationChannel001();
        Intent intent = new Intent("com.evrirex.push.NOTIFY_CLICKED");
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.ixlatra.push.MESSAGE_PAYLOAD", pushEntity.getPushContent());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, NotificationEnableUtil.CHANNEL_ID_001)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        mNotificationManager.notify(id, notification);
    }

    public void appUpdateDownloadNotificationCancel() {
        mNotificationManager.cancel(APP_UPDATE_NOTIFICATION_ID);
    }
}
