package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class ResourceIds {
    public static int shortcutList = R.id.shortcut_list;
    public static int web_view = R.id.web_view;
}
