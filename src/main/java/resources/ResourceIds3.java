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
    public static int cancel_account = R.string.cancel_account;
    public static int cancel_account_info = R.string.cancel_account_info;
    public static int logout_wait = R.string.logout_wait;
    public static int cancel_account_guide_title = R.string.cancel_account_guide_title;
    public static int write_note_to_disk_successfully = R.string.write_note_to_disk_successfully;
    public static int hint_ip = R.string.hint_ip;
    public static int empty_name = R.string.empty_name;
    public static int selection_mode = R.string.selection_mode;
    public static int exit_selection_mode = R.string.exit_selection_mode;
    public static int key_misc_constellation = R.string.key_misc_constellation;
    public static int md_saving = net.evnotec.tools.R.string.md_saving;
    public static int note_edit = net.evnotec.tools.R.string.note_edit;
    public static int note_exit_confirm_discard = net.evnotec.tools.R.string.note_exit_confirm_discard;
    public static int note_exit_confirm_save = net.evnotec.tools.R.string.note_exit_confirm_save;
    public static int note_exit_title = net.evnotec.tools.R.string.note_exit_title;
    public static int note_group_picker_title = net.evnotec.tools.R.string.note_group_picker_title;
    public static int note_mode_full = net.evnotec.tools.R.string.note_mode_full;
    public static int note_mode_paragraph = net.evnotec.tools.R.string.note_mode_paragraph;
    public static int note_mode_sentence = net.evnotec.tools.R.string.note_mode_sentence;
    public static int note_mode_shortcut_prompt = net.evnotec.tools.R.string.note_mode_shortcut_prompt;
    public static int note_mode_state_selected = net.evnotec.tools.R.string.note_mode_state_selected;
    public static int note_mode_state_unselected = net.evnotec.tools.R.string.note_mode_state_unselected;
    public static int note_no_group_hint = net.evnotec.tools.R.string.note_no_group_hint;
    public static int note_segment_cancel = net.evnotec.tools.R.string.note_segment_cancel;
    public static int note_segment_hint = net.evnotec.tools.R.string.note_segment_hint;
    public static int note_segment_save = net.evnotec.tools.R.string.note_segment_save;
    public static int note_segment_title_format = net.evnotec.tools.R.string.note_segment_title_format;
    public static int note_segment_title_sentence_format = net.evnotec.tools.R.string.note_segment_title_sentence_format;
    public static int note_segment_type_full = net.evnotec.tools.R.string.note_segment_type_full;
    public static int note_group_manage_title = net.evnotec.tools.R.string.note_group_manage_title;
    public static int note_group_add = net.evnotec.tools.R.string.note_group_add;
    public static int note_group_name_hint = net.evnotec.tools.R.string.note_group_name_hint;
    public static int note_group_rename = net.evnotec.tools.R.string.note_group_rename;
    public static int note_group_delete_message = net.evnotec.tools.R.string.note_group_delete_message;
    public static int note_group_delete_keep_notes = net.evnotec.tools.R.string.note_group_delete_keep_notes;
    public static int note_group_delete_with_notes = net.evnotec.tools.R.string.note_group_delete_with_notes;
    public static int currencyPrompt = R.string.currencyPrompt;
    public static int foldersEmpty = R.string.foldersEmpty;
    public static int emptyRecent = R.string.emptyRecent;
    public static int selectedAllCount = R.string.selectedAllCount;
    public static int selectedCount = R.string.selectedCount;
    public static int mini_player = R.string.mini_player;
    public static int pause = R.string.pause;
    public static int play = R.string.play;
}
