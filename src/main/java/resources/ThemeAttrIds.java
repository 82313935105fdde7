/*
 * Holds four resource ids plus the fade-in and fade-out animation ids from R.anim, all as
 * non-final static ints.
 */
package resources;

public abstract class ThemeAttrIds {
    public static int THEME_a = 2130772018;
    public static int THEME_b = 2130772019;
    public static int THEME_c = 2130772020;
    public static int THEME_d = 2130772021;
    public static int enterAnim = R.anim.fade_in;
    public static int exitAnim = R.anim.fade_out;
}
