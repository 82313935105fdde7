/*
 * Null becomes an empty string, and longer text is cut to maxLength characters plus "..."; for
 * example, ("abcdef", 3) gives "abc...".
 */
package net.evnotec.tools.utils;

/**
 * Text helpers.
 */
public final class ITextUtils {
    private ITextUtils() {
    }

    /** The first maxLength characters of text, with "..." when it was cut. */
    public static String subString(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        return text.length() > maxLength ? text.substring(0, maxLength) + "..." : text;
    }
}
