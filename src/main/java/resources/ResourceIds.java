package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class ResourceIds {
    public static int acupointFrame = R.id.acupointFrame;
    public static int firstImage = R.id.firstImage;
    public static int acupointSecondImage = R.id.acupointSecondImage;
    public static int editText = R.id.editText;
    public static int acupointTitleText = R.id.acupointTitleText;
    public static int recyclerView = R.id.recyclerView;
    public static int contentLayout = R.id.contentLayout;
    public static int acupointLinearLayout = R.id.acupointLinearLayout;
    public static int secondRecyclerView = R.id.secondRecyclerView;
    public static int bottomLayout = R.id.bottomLayout;
    public static int titleText = R.id.titleText;
    public static int intrSecondImage = R.id.intrSecondImage;
    public static int leftLayout = R.id.leftLayout;
    public static int rightLayout = R.id.rightLayout;
    public static int subtitleText = R.id.subtitleText;
    public static int light_first_text = R.id.light_first_text;
    public static int light_second_text = R.id.light_second_text;
    public static int muscleDestination = R.id.muscleDestination;
    public static int muscleName = R.id.muscleName;
    public static int musculeListRecyclerView = R.id.musculeListRecyclerView;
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
    public static int dialog_loading_close_button = R.id.dialog_loading_close_button;
    public static int dialog_loading_message_text = R.id.dialog_loading_message_text;
    public static int dialog_loading_view = R.id.dialog_loading_view;
    public static int sort_button = R.id.sort_button;
    public static int sort_input = R.id.sort_input;
    public static int sort_list = R.id.sort_list;
    public static int scanButton = R.id.scanButton;
    public static int inputText = R.id.inputText;
    public static int outputText = R.id.outputText;
    public static int qrcodeImage = R.id.qrcodeImage;
}
