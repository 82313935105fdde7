/*
 * Exposes the string ids of the notifications resources under their own names, each copied from
 * R.string when the class loads.
 */
package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class StringsIds {
    public static int notifications = R.string.notifications;
    public static int notificationsCount = R.string.notificationsCount;
    public static int notificationsUnread = R.string.notificationsUnread;
    public static int notificationsRead = R.string.notificationsRead;
    /**
     * The notification_ fields keep their snake-case resource names exactly as the code reads
     * them.
     */
    public static int notification_comment = R.string.notification_comment;
    public static int notification_reply = R.string.notification_reply;
    public static int notification_followed = R.string.notification_followed;
    public static int notification_collect = R.string.notification_collect;
}
