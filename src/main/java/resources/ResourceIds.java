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
}
