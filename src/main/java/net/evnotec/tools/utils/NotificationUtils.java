/*
 * Registers the app's high-importance notification channel on Android O and later, with the app
 * name as its visible name and no sound.
 */
package net.evnotec.tools.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import net.evnotec.tools.R;

/**
 * 通知工具类
 */
public class NotificationUtils {
    /**
     * 构造通知通道
     *
     * @param context 上下文
     */
    public static void setupNotificationChannel(Context context) {
        // Notification channels exist only from API 26, so older versions skip this. Notifications
        // posted to "EvnotecToolsChannel" must use this exact id.
        if (BuildVersionUtils.isAtLeastO()) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Create the NotificationChannel
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("EvnotecToolsChannel", context.getString(R.string.app_name), importance);
            mChannel.setDescription(context.getString(R.string.tools_notification_channel_description));
            // Configure the notification channel.
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

}
