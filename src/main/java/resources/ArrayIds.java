package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class ArrayIds {
    public static int tally_diaplay_type = R.array.tally_diaplay_type;
    public static int drugTypes = R.array.drugTypes;
    public static int drugCategories = R.array.drugCategories;
}
