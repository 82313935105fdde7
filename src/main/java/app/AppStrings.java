/*
 * Mirrors string resource ids as static fields, so callers read them through this class instead of
 * R. The fields are not final, so code that assigns one changes the id every later reader gets.
 */
package app;

/**
 * String resource ids read by the notes screens.
 */
public class AppStrings {
    public static int cancel = R.string.cancel;
    public static int delete = R.string.delete;
    public static int delete_note_message = R.string.delete_note_message;
    public static int delete_note_title = R.string.delete_note_title;
    public static int go_login = R.string.go_login;
    public static int note_guide_message = R.string.note_guide_message;
    public static int note_list_title = R.string.note_list_title;
    public static int note_options_title = R.string.note_options_title;
    public static int sort_button_description = R.string.sort_button_description;
    public static int sort_by_created_time = R.string.sort_by_created_time;
    public static int sort_by_updated_time = R.string.sort_by_updated_time;
    public static int sort_dialog_title = R.string.sort_dialog_title;
}
