package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class ResourceIds {
    public static int agreeText = R.id.agreeText;
    public static int bottom_navigation = R.id.bottom_navigation;
    public static int buttonDivider = R.id.buttonDivider;
    public static int contentContainer = R.id.contentContainer;
    public static int disagreeText = R.id.disagreeText;
    public static int footer = R.id.footer;
    public static int linkText = R.id.linkText;
    public static int message = R.id.message;
    public static int negativeButton = R.id.negativeButton;
    public static int policyContent = R.id.policyContent;
    public static int policyTitle = R.id.policyTitle;
    public static int positiveButton = R.id.positiveButton;
    public static int scrollContainer = R.id.scrollContainer;
    public static int title = R.id.title;
    public static int view_pager = R.id.view_pager;
    public static int web_view = R.id.web_view;
    public static int shortcutList = R.id.shortcut_list;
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
