/*
 * Exposes the note group chip item layout id as a static field that is not final.
 */
package app;

/**
 * Layout resource ids read by the notes screens.
 */
public class AppLayouts {
    public static int item_note_group_chip = R.layout.item_note_group_chip;
}
