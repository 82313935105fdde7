/*
 * Static aliases of array resource ids. Each field copies its R.array id when the class loads, and
 * the fields are not final, so assigning one changes what every later reader gets.
 */
package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class ArrayIds {
    public static int tally_diaplay_type = R.array.tally_diaplay_type;
    public static int drugTypes = R.array.drugTypes;
    public static int drugCategories = R.array.drugCategories;
    public static int zd_tab_keys = R.array.zd_tab_keys;
    public static int zd_tab_titles = R.array.zd_tab_titles;
    public static int setting_timer_countdown_values = R.array.setting_timer_countdown_values;
    public static int tts_online_engines = R.array.tts_online_engines;
    public static int predefined_tts_names = R.array.predefined_tts_names;
}
