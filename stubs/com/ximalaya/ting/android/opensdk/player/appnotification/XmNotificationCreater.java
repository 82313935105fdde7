/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls.
 */
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.Notification;
import android.content.Context;

/** Makes the player notification; the stand-in player shows none, so it is a bare one. */
public class XmNotificationCreater {
    private static XmNotificationCreater instance;

    public static XmNotificationCreater getInstanse(Context context) {
        if (instance == null) instance = new XmNotificationCreater();
        return instance;
    }

    public Notification createNotification(Context context, Class<?> activity) {
        return new Notification();
    }
}
