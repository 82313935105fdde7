/*
 * Each prober's detect returns a scored match, or null for none.
 */
package text.charset;

public abstract class CharsetProber {

    public abstract String getName();
    public String getLanguage() { return null; }

    public abstract CharsetMatch detect(CharsetDetector cd);
}
