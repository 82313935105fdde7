package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class StringsIds {
    public static int notifications = R.string.notifications;
    public static int notificationsCount = R.string.notificationsCount;
}
