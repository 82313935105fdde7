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
    public static int add_button = R.id.add_button;
    public static int back_image = R.id.back_image;
    public static int blacklist_action = R.id.blacklist_action;
    public static int blacklist_content = R.id.blacklist_content;
    public static int blacklist_subtitle = R.id.blacklist_subtitle;
    public static int check_box = R.id.check_box;
    public static int empty_text = R.id.empty_text;
    public static int entry_list = R.id.entry_list;
    public static int icon = R.id.icon;
    public static int label_text = R.id.label_text;
    public static int remove_button = R.id.remove_button;
    public static int select_all_check_box = R.id.select_all_check_box;
    public static int title_text = R.id.title_text;
    public static int toolbar = R.id.toolbar;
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
    public static int speed_button = R.id.speed_button;
    public static int current_position = R.id.exo_position;
    public static int avatar = R.id.avatar;
    public static int editContent = R.id.editContent;
    public static int hintText = R.id.hintText;
    public static int save = R.id.save;
    public static int titleBar = R.id.titleBar;
}
