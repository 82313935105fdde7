/*
 * Ranks candidate encodings for a byte array by running an ordered list of probers and sorting
 * their matches. setInput must run first; detect then calls filterInput to fill buffer,
 * validLength, charCounts and hasC1Controls, and passes the detector itself to each enabled
 * prober. Some probers read the filtered buffer and others read rawBytes, so both views are shared
 * state.
 */
package text.charset;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/*
 *  Charset detection: analyzes raw (uninterpreted) byte data to
 *  determine the encoding.
 */

public class CharsetDetector {
    
    /**
     * Holds 28 entries in a fixed order, and detect indexes enabledProbers by these same
     * positions, so reordering the list changes which flag applies to which prober.
     */
    public static final List PROBERS;
    
    /**
     * Pairs one prober instance, shared by all detectors, with whether it runs when enabledProbers
     * is null.
     */
    public static class CharsetProberEntry {
        public CharsetProber prober;
        public boolean enabledByDefault;
        
        public CharsetProberEntry(CharsetProber prober, boolean enabledByDefault) {
            this.prober = prober;
            this.enabledByDefault = enabledByDefault;
        }
    }

    static {
        List probers = new ArrayList();
        probers.add(new CharsetProberEntry(new Utf8Prober(), true));
            
        probers.add(new CharsetProberEntry(new UnicodeProber.Utf16BeProber(), true));
	probers.add(new CharsetProberEntry(new UnicodeProber.Utf16LeProber(), true));
            
	probers.add(new CharsetProberEntry(new UnicodeProber.Utf32BeProber(), true));
	probers.add(new CharsetProberEntry(new UnicodeProber.Utf32LeProber(), true));

	probers.add(new CharsetProberEntry(new MultiByteProbers.ShiftJisProber(), true));
            
	probers.add(new CharsetProberEntry(new Iso2022Prober.Iso2022JpProber(), true));
	probers.add(new CharsetProberEntry(new Iso2022Prober.Iso2022CnProber(), true));
	probers.add(new CharsetProberEntry(new Iso2022Prober.Iso2022KrProber(), true));
            
	probers.add(new CharsetProberEntry(new MultiByteProbers.Gb18030Prober(), true));
	probers.add(new CharsetProberEntry(new MultiByteProbers.EucProber.EucJpProber(), true));
	probers.add(new CharsetProberEntry(new MultiByteProbers.EucProber.EucKrProber(), true));
	probers.add(new CharsetProberEntry(new MultiByteProbers.Big5Prober(), true));

	probers.add(new CharsetProberEntry(new SingleByteProbers.Iso8859_1Prober(), true));
        probers.add(new CharsetProberEntry(new SingleByteProbers.Iso8859_2Prober(), true));
        probers.add(new CharsetProberEntry(new SingleByteProbers.Iso8859_5RuProber(), true));
        probers.add(new CharsetProberEntry(new SingleByteProbers.Iso8859_6ArProber(), true));
        probers.add(new CharsetProberEntry(new SingleByteProbers.Iso8859_7ElProber(), true));
        probers.add(new CharsetProberEntry(new SingleByteProbers.Iso8859_8IHeProber(), true));
        probers.add(new CharsetProberEntry(new SingleByteProbers.Iso8859_8HeProber(), true));
        probers.add(new CharsetProberEntry(new SingleByteProbers.Windows1251Prober(), true));
        probers.add(new CharsetProberEntry(new SingleByteProbers.Windows1256Prober(), true));
        probers.add(new CharsetProberEntry(new SingleByteProbers.Koi8RProber(), true));
        probers.add(new CharsetProberEntry(new SingleByteProbers.Iso8859_9TrProber(), true));
			
	// These four entries are off by default, so they run only when enabledProbers marks their
	// positions true.
	probers.add(new CharsetProberEntry(new SingleByteProbers.Ibm424HeRtlProber(), false));
	probers.add(new CharsetProberEntry(new SingleByteProbers.Ibm424HeLtrProber(), false));
	probers.add(new CharsetProberEntry(new SingleByteProbers.Ibm420ArRtlProber(), false));
	probers.add(new CharsetProberEntry(new SingleByteProbers.Ibm420ArLtrProber(), false));

	PROBERS = Collections.unmodifiableList(probers);
    }

    
    /**
     * When non-null, this needs one flag per PROBERS entry, or detect throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean enabledProbers[] = null;

    public byte[] rawBytes;
    public int inputLength;
    public byte[] buffer = new byte[8000];
    public int validLength;
    /**
     * Histogram of the filtered buffer; at most 8000 bytes are counted, so no slot can exceed a
     * short's 32767.
     */
    public short charCounts[] = new short[256];
    public boolean hasC1Controls = false;
    public InputStream inputStream;
    public boolean stripTags = false;

    public final void filterInput() {
	int possibleTagCount = 0, nestedTagCount = 0;

	// Keeps only bytes outside angle-bracket tags; a '<' seen while already inside a tag counts as
	// nested.
	if (stripTags) {
	    validLength = 0;
	    
	    boolean inTag = false;
	    for (int i = 0;
		 i < inputLength && validLength < buffer.length; i++) {
		
		byte b = rawBytes[i];
		if (b == '<') {
		    if (inTag)
			nestedTagCount++;
		    inTag = true;
		    possibleTagCount++;
		}
		if (!inTag)
		    buffer[validLength++] = b;
		if (b == '>')
		    inTag = false;
	    }
	}

	// 5/5 = 1
	// 5/15 = 0

	if (possibleTagCount < 5
	    || possibleTagCount/5 < nestedTagCount
	    || validLength < 100 && inputLength > 600) {
	    // Reached when stripping was off (no tags counted), fewer than 5 tags were seen, nesting
	    // exceeded one per five tags, or under 100 bytes survived from an input over 600. Example:
	    // 12 tags with 3 nested gives 12/5 = 2 < 3, so the raw copy wins.
	    int limit = inputLength > 8000 ? 8000 : inputLength;
	    int i;
	    for (i = 0; i < limit; i++)
		buffer[i] = rawBytes[i];
	    validLength = i;
	}
 
	Arrays.fill(charCounts, (short)0);
	for (int i = 0; i < validLength; i++) 
	    charCounts[buffer[i] & 0xff]++;

	// Bytes 0x80 through 0x9f are the C1 controls; any one of them sets the flag.
	hasC1Controls = false;
	for (int i = 0x80; i < 0xa0; i++) 
	    if (charCounts[i] != 0) {
		hasC1Controls = true;
		break;
	    }
	
	return;
    }

    /**
     * @return the matches found, highest confidence first
     */
    public CharsetMatch[] detect() {
	ArrayList matches = new ArrayList();
	filterInput();

	for (int j = 0; j < PROBERS.size(); j++) {
	    CharsetProberEntry ce = (CharsetProberEntry) PROBERS.get(j);
	    boolean enabled = (enabledProbers == null ? ce.enabledByDefault : enabledProbers[j]);
	    if (enabled) {
		CharsetMatch m;
		if ((m = ((CharsetProberEntry) PROBERS.get(j)).prober.detect(this)) != null)
		    matches.add(m);
	    }
	}
	// compareTo orders by ascending confidence, so reversing puts the highest first; the sort is
	// stable, so among equal confidences the later PROBERS entry ends up first.
	Collections.sort(matches);
	Collections.reverse(matches);
	return (CharsetMatch[]) matches.toArray(new CharsetMatch[matches.size()]);
    }

    /**
     * Keeps a reference to the array, not a copy, and a null array throws NullPointerException.
     */
    public CharsetDetector setInput(byte[] in) {
	rawBytes = in;
	inputLength = in.length;
	return this;
    }

}
