/*
 * Lazily creates one shared ICU transliterator that turns Han characters into Latin letters, then
 * strips accents to plain ASCII.
 */
package net.evnotec.tools;

import com.ibm.icu.text.Transliterator;

/**
 * Spells Chinese characters out in pinyin (letters only, no tones), so that names sort by their
 * spoken form. Other characters are kept as they are.
 */
public final class Cn2Spell {
    private static Cn2Spell instance;
    private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    private Cn2Spell() {
    }

    public static synchronized Cn2Spell getInstance() {
        if (instance == null) {
            instance = new Cn2Spell();
        }
        return instance;
    }

    /** The pinyin spelling of chinese; null gives an empty string. */
    public synchronized String getSelling(String chinese) {
        if (chinese == null) {
            return "";
        }
        // The method lock makes calls run one at a time, because every caller shares this one
        // transliterator.
        return toLatin.transliterate(chinese);
    }
}
