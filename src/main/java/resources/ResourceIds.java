package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class ResourceIds {
    public static int dialog_loading_close_button = R.id.dialog_loading_close_button;
    public static int dialog_loading_message_text = R.id.dialog_loading_message_text;
    public static int dialog_loading_view = R.id.dialog_loading_view;
}
