package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class ResourceIds3 {
    public static int alert_permission_title = R.string.alert_permission_title;
    public static int title_need_records_permission = R.string.title_need_records_permission;
    public static int summary_alert_accessibility_permission_denied = R.string.summary_alert_accessibility_permission_denied;
    public static int get_permission = R.string.get_permission;
    public static int err_network = net.evnotec.tools.R.string.err_network;
    public static int err_check_network = net.evnotec.tools.R.string.err_check_network;
    public static int no_msg = net.evnotec.tools.R.string.no_msg;
    public static int key_privacy = R.string.key_privacy;
    public static int key_um = R.string.key_um;
    public static int um_app_key = R.string.um_app_key;
    public static int keyInitSdk = R.string.keyInitSdk;
    public static int keyDarkTheme = R.string.keyDarkTheme;
    public static int agreement_info = R.string.agreement_info;
    public static int privacy_policy_info = R.string.privacy_policy_info;
    public static int bottomSheetDialogTheme = R.style.bottomSheetDialogTheme;
    public static int my_about_version_text = R.string.my_about_version_text;
    public static int app_name = R.string.app_name;
    public static int write_note_to_disk_successfully = R.string.write_note_to_disk_successfully;
    public static int hint_ip = R.string.hint_ip;
    public static int empty_name = R.string.empty_name;
    public static int selection_mode = R.string.selection_mode;
    public static int exit_selection_mode = R.string.exit_selection_mode;
    public static int currencyPrompt = R.string.currencyPrompt;
}
