/*
 * Holds one prober's result: confidence, charset name, language, and a reference to the detector's
 * raw bytes and length when it has no inputStream. Matches are compared only by confidence.
 */
package text.charset;

import java.io.InputStream;

public class CharsetMatch implements Comparable {
    
    public final int confidence;
    
    /**
     * Returns 1, -1 or 0 rather than subtracting the two confidences.
     */
    public int compareConfidence(CharsetMatch that) {
	return this.confidence > that.confidence ? 1 
					 : this.confidence < that.confidence ? -1 
					     : 0;
    }

    public byte[] data = null;
    public int length; 

    public final InputStream stream;
    public final String charsetName;
    public final String language;
    
    public CharsetMatch(CharsetDetector cd, CharsetProber charsetProber, int confidence)
    {
        this.confidence = confidence;
        
        
        // When the detector has an inputStream, data stays null and length stays 0.
        if ((stream = cd.inputStream) == null)
            { data = cd.rawBytes; length = cd.inputLength; }
        
        this.charsetName = charsetProber.getName();
        this.language = charsetProber.getLanguage();
    }
    
    public CharsetMatch(CharsetDetector cd, CharsetProber charsetProber, int confidence, String charsetName, String language)
    {
        this.confidence = confidence;
        
        if ((stream = cd.inputStream) == null)
            { data = cd.rawBytes; length = cd.inputLength; }
        
        this.charsetName = charsetName;
        this.language = language;
    }
    
    /**
     * @return the name of the matched charset or <code>null</code>.
     */
    public String getCharsetName() {
        return charsetName;
    }

    /**
     * Anything but a CharsetMatch throws ClassCastException here; equal confidences compare as 0.
     */
    @Override
    public int compareTo(Object o)
    {
	return compareConfidence((CharsetMatch)o);
    }
}
