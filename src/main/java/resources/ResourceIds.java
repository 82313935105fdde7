package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class ResourceIds {
    public static int shortcutList = R.id.shortcut_list;
    public static int web_view = R.id.web_view;
    public static int first_text = R.id.first_text;
    public static int second_text = R.id.second_text;
    public static int third_text = R.id.third_text;
    public static int fourth_text = R.id.fourth_text;
    public static int fifth_text = R.id.fifth_text;
    public static int sixth_text = R.id.sixth_text;
    public static int seventh_text = R.id.seventh_text;
    public static int player_view = R.id.player_view;
    public static int back_button = R.id.back_button;
    public static int title_text = R.id.title_text;
    public static int speed_button = R.id.speed_button;
    public static int current_position = R.id.exo_position;
}
