package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class ResourceLayouts {
    public static int activity_calendar = R.layout.activity_calendar;
    public static int activity_book_selection = R.layout.activity_book_selection;
    public static int activity_book_main = R.layout.activity_book_main;
    public static int activity_book_read = R.layout.activity_book_reading;
}
