package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class ResourceIds3 {
    public static int selection_mode = R.string.selection_mode;
    public static int exit_selection_mode = R.string.exit_selection_mode;
}
