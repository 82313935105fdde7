package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class ResourceIds {
    public static int listView = net.evnotec.tools.R.id.listView;
}
