package com.evrirex.common.push.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * Whether the app may show notifications, the channel push messages show in, and the system
 * pages where the user changes that.
 */
public class NotificationEnableUtil {

    /**
     * The channel push messages show in.
     */
    public static final String CHANNEL_ID_001 = "001";
    private static final String CHANNEL_NAME_001 = "消息推送";

    public static boolean isEnableNotification(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void createNotificationChannel001() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) ContextManager.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_001, CHANNEL_NAME_001,
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Opens the system settings of the push channel; those of the app while notifications are off
     * altogether (a channel cannot be changed then).
     */
    public static void startNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isEnableNotification(context)) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, CHANNEL_ID_001);
            start(context, intent);
        } else {
            startNotificationNoChannel(context);
        }
    }

    /**
     * Opens the app's notification settings (its details page before Android 8).
     */
    public static void startNotificationNoChannel(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
