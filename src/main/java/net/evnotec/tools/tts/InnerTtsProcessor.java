/*
 * Static character tests for CJK ideographs and decimal digits, and parseText, which uses them to
 * keep only Chinese characters, digits and letters.
 */
package net.evnotec.tools.tts;

import android.content.Context;

/**
 * Prepares Chinese text for the inner (offline) engine: tells Chinese characters and digits apart
 * from other characters and keeps only what the engine can read.
 */
public class InnerTtsProcessor {

    /**
     * The context is not used.
     */
    public InnerTtsProcessor(Context context) {
    }

    /** True for one CJK unified ideograph. */
    public static boolean isZhWord(String str) {
        // Only a single UTF-16 char can pass, so an ideograph written as a surrogate pair is
        // rejected.
        if (str == null || str.length() != 1) {
            return false;
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(str.charAt(0));
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A;
    }

    /** True when every character is a decimal digit. */
    public static boolean isNumber(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit accepts any Unicode decimal digit, such as full-width ones, not
            // only 0-9.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The Chinese characters, digits and letters of text, in order; other characters are dropped. */
    public String parseText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));
            // For example, "Hi, 2 you!" becomes "Hi2you": punctuation and spaces are dropped.
            if (isZhWord(c) || isNumber(c) || Character.isLetter(text.charAt(i))) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
