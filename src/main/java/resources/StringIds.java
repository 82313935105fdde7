package resources;

/**
 * Each field holds an Android string resource id, and callers pass these ints to resource lookups.
 */
public abstract class StringIds {
    public static int STRING_a = 2132082691;
    public static int STRING_b = 2132082703;
    public static int STRING_c = 2132082705;
    public static int STRING_d = 2132082707;
    public static int STRING_e = 2132082709;
    public static int STRING_f = 2132083092;
    public static int STRING_g = 2132083420;
    public static int STRING_h = 2132083423;
    public static int STRING_i = 2132083424;
    public static int loadingDialogTheme = R.style.loadingDialogTheme;
    public static int AlertDialogTheme = R.style.AlertDialogTheme;
    public static int amount_accessibility = R.string.amount_accessibility;
    public static int discard_message = R.string.discard_message;
    public static int talk_two_decimal_place = R.string.talk_two_decimal_place;
    public static int tally_ask_confirm_value = R.string.tally_ask_confirm_value;
    public static int tally_select_list_display_mode = R.string.tally_select_list_display_mode;
    public static int tally_information_details = R.string.tally_information_details;
    public static int tally_display_type_pref = R.string.tally_display_type_pref;
    public static int pref_tally_period = R.string.pref_tally_period;
    public static int alert_login_message = R.string.alert_login_message;
    public static int alert_login_button = R.string.alert_login_button;
    public static int help = R.string.help;
    public static int tally_type_help = R.string.tally_type_help;
    public static int tally_type_delete_title = R.string.tally_type_delete_title;
    public static int selectStatisticType = R.string.selectStatisticType;
    public static int bottom_sheet_style = R.style.bottom_sheet_style;
    public static int copied_to_clipboard = R.string.copied_to_clipboard;
    public static int swipe_delete_selected = R.string.swipe_delete_selected;
    public static int local_media_delete_confirm = R.string.local_media_delete_confirm;
    public static int local_media_deleted = R.string.local_media_deleted;
    public static int need_svip_permission = R.string.need_svip_permission;
    public static int to_activate = R.string.to_activate;
    public static int decoderInitFailed = R.string.decoderInitFailed;
    public static int decoderQueryError = R.string.decoderQueryError;
    public static int noDecoder = R.string.noDecoder;
    public static int noSecureDecoder = R.string.noSecureDecoder;
    public static int playbackError = R.string.playbackError;
    public static int user_agreement = R.string.user_agreement;
    public static int privacy = R.string.privacy;
    public static int dialog_message_login = R.string.dialog_message_login;
    public static int title_user_agreement = R.string.title_user_agreement;
    public static int title_privacy_policy = R.string.title_privacy_policy;
    public static int dialog_title_user_agreement_with_local = R.string.dialog_title_user_agreement_with_local;
    public static int dialog_message_user_agreement = R.string.dialog_message_user_agreement;
    public static int multi_selection = R.string.multi_selection;
    public static int multi_selection_close = R.string.multi_selection_close;
    public static int mgr_select_remove_title = R.string.mgr_select_remove_title;
    public static int delete = R.string.delete;
    public static int remove_toast = R.string.remove_toast;
    public static int noteItemDescription = R.string.noteItemDescription;
    public static int emptySegment = R.string.emptySegment;
    public static int unlogin_msg = R.string.unlogin_msg;
    public static int go_login = R.string.go_login;
}
