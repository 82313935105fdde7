package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class ResourceIds {
    public static int frame_layout = R.id.frame_layout;
    public static int metronome_first_button = R.id.metronome_first_button;
    public static int metronome_second_button = R.id.metronome_second_button;
    public static int metronome_first_image = R.id.metronome_first_image;
    public static int metronome_button = R.id.metronome_button;
    public static int metronome_second_image = R.id.metronome_second_image;
    public static int metronome_linear_layout = R.id.metronome_linear_layout;
    public static int metronome_fourth_button = R.id.metronome_fourth_button;
    public static int metronome_last_button = R.id.metronome_last_button;
    public static int beatsTitleText = R.id.beatsTitleText;
    public static int seekBar = R.id.seekBar;
    public static int confirmButton = R.id.confirmButton;
    public static int radioButtonFirst = R.id.half_note;
    public static int radioButtonSecond = R.id.quarter_note;
    public static int radioButtonThird = R.id.eighth_note;
    public static int radioButtonFourth = R.id.sixteenth_note;
    public static int radioButtonFifth = R.id.extra_note;
    public static int radioGroup = R.id.radioGroup;
    public static int textInputId = R.id.textInputId;
    public static int inputLayoutId = R.id.inputLayoutId;
    public static int half_note = R.id.half_note;
    public static int quarter_note = R.id.quarter_note;
    public static int eighth_note = R.id.eighth_note;
    public static int sixteenth_note = R.id.sixteenth_note;
    public static int extra_note = R.id.extra_note;
    public static int commonImage = R.id.commonImage;
    public static int lyricsDetailButton = R.id.lyricsDetailButton;
    public static int lyricsList = R.id.lyricsList;
    public static int commonText = R.id.commonText;
    public static int lyricsDetailLayout = R.id.lyricsDetailLayout;
    public static int checkBox = R.id.checkBox;
    public static int text = R.id.text;
    public static int buttonDivider = R.id.buttonDivider;
    public static int contentContainer = R.id.contentContainer;
    public static int footer = R.id.footer;
    public static int message = R.id.message;
    public static int negativeButton = R.id.negativeButton;
    public static int positiveButton = R.id.positiveButton;
    public static int scrollContainer = R.id.scrollContainer;
    public static int title = R.id.title;
    public static int agreeText = R.id.agreeText;
    public static int bottom_navigation = R.id.bottom_navigation;
    public static int disagreeText = R.id.disagreeText;
    public static int linkText = R.id.linkText;
    public static int policyContent = R.id.policyContent;
    public static int policyTitle = R.id.policyTitle;
    public static int view_pager = R.id.view_pager;
    public static int web_view = R.id.web_view;
    public static int dialogButton = R.id.dialogButton;
    public static int listRecyclerView = R.id.listRecyclerView;
    public static int listText = R.id.listText;
    public static int titleText = R.id.titleText;
    public static int btn_cancel = R.id.btn_cancel;
    public static int recyclerView = R.id.recyclerView;
    public static int content = R.id.content;
    public static int title_text = R.id.title_text;
    public static int divider = R.id.divider;
}
