/*
 * Exposes style ids under the names the code reads; popupAnimation and popupAnimationStyle both
 * hold R.style.popupAnimation, so either name gives the same style.
 */
package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class StyleIds {
    public static int dialogTheme = R.style.dialogTheme;
    public static int BottomSheetDialogStyle = R.style.BottomSheetDialogStyle;
    public static int popupAnimation = R.style.popupAnimation;
    public static int popupAnimationStyle = R.style.popupAnimation;
    public static int NoDimBottomSheetDialogStyle = R.style.NoDimBottomSheetDialogStyle;
}
