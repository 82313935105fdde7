package resources;

/**
 * Layout resource ids for inflation. The values are not consecutive, so they cannot be iterated by
 * arithmetic.
 */
public abstract class LayoutIds {
    public static int LAYOUT_a = 2130903043;
    public static int LAYOUT_b = 2130903045;
    public static int LAYOUT_c = 2130903056;
    public static int LAYOUT_d = 2130903057;
    public static int LAYOUT_e = 2130903066;
    public static int LAYOUT_f = 2130903067;
    public static int LAYOUT_g = 2130903068;
    public static int LAYOUT_h = 2130903069;
    public static int LAYOUT_i = 2130903071;
    public static int LAYOUT_j = 2130903074;
    public static int LAYOUT_k = 2130903075;
    public static int LAYOUT_l = 2130903076;
    public static int LAYOUT_m = 2130903077;
    public static int LAYOUT_n = 2130903078;
    public static int LAYOUT_o = 2130903079;
    public static int dialog_loading = R.layout.dialog_loading;
    public static int dialogEdit = R.layout.dialog_edit;
    public static int activity_lyrics_search = R.layout.activity_lyrics_search;
    public static int item_lyric_list = R.layout.item_lyric_list;
    public static int fragmentLyricsDetail = R.layout.fragment_lyrics_detail;
    public static int activityPolicy = R.layout.activity_policy;
    public static int activity_ocr_text_result = R.layout.activity_ocr_text_result;
    public static int activityRecognizeHistory = R.layout.activity_recognize_history;
    public static int dialogMessage = R.layout.dialog_message;
    public static int activity_tally_edit = R.layout.activity_tally_edit;
    public static int fragment_tally_edit = R.layout.fragment_tally_edit;
    public static int item_tally_type = R.layout.item_tally_type;
    public static int activity_tally = R.layout.activity_tally;
    public static int simple_single_choice = R.layout.simple_single_choice;
    public static int bottom_sheet_tally_info_detail = R.layout.bottom_sheet_tally_info_detail;
    public static int recycler_tally_info = R.layout.recycler_tally_info;
    public static int recycler_tally_date = R.layout.recycler_tally_date;
    public static int activity_tally_search = R.layout.activity_tally_search;
    public static int activity_tally_statistic = R.layout.activity_tally_statistic;
    public static int singleButtonItem = R.layout.i_search_type;
    public static int activityShortcutManage = R.layout.activity_shortcut_manage;
    public static int activity_video_play = R.layout.activity_video_play;
    public static int activity_user_center = R.layout.activity_user_center;
    public static int fragmentLogin = R.layout.fragment_login;
    public static int fragmentLoginBy = R.layout.fragment_login_by;
    public static int activity_edit_content = R.layout.activity_edit_content;
    public static int view_select_action_bar_evnotec = R.layout.view_select_action_bar_evnotec;
    public static int activity_location_phone = R.layout.activity_location_phone;
    public static int activity_location_search = R.layout.activity_location_search;
    public static int activityQrcode = R.layout.activity_qrcode;
    public static int dialogDatePicker = R.layout.dialog_date_picker;
    public static int dialogInputDate = R.layout.dialog_input_date;
    public static int activity_note_list = R.layout.activity_note_list;
    public static int activity_note_edit = R.layout.activity_note_edit;
    public static int activity_note_group_manage = R.layout.activity_note_group_manage;
    public static int fragmentMusicList = R.layout.fragment_music_list;
    public static int view_select_action_bar_music = R.layout.view_select_action_bar_music;
    public static int fragmentMusicHome = R.layout.fragment_music_home;
    public static int view_mini_player = R.layout.view_mini_player;
    public static int fragmentPlayer = R.layout.fragment_player;
    public static int fragmentPlaylistDetail = R.layout.fragment_playlist_detail;
    public static int fragmentMusicSearch = R.layout.fragment_music_search;
}
