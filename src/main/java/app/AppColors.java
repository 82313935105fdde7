/*
 * Exposes the status bar color id as a static field that is not final.
 */
package app;

/**
 * Color resource ids read by the notes screens.
 */
public class AppColors {
    public static int status_bar = R.color.status_bar;
}
