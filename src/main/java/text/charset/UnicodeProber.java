/*
 * Holds the UTF-16 and UTF-32 probers, which read the detector's unfiltered rawBytes, not its
 * tag-stripped buffer. UTF-32 checks every aligned 4-byte unit, while UTF-16 scores at most the
 * first 15 code units with adjustScore.
 */
package text.charset;

public abstract class UnicodeProber extends CharsetProber 
{
    
    /**
     * Moves a running 0..100 score by one code unit: NUL costs 10, a newline or a value from 0x20
     * to 0xff earns 10, and any other value leaves it unchanged.
     */
    public static int adjustScore(int c, int score_) {
	int score = score_;
	if (c == 0) score -= 10; 
	else if ((c >= 0x20 && c <= 0xff) || c == 10) score += 10;				 
	if (score < 0) score = 0; 
	else if (score > 100) score = 100;
	return score;
    }

    // Combines two bytes into a big-endian 16-bit value
    public static int toUint16BE(byte b1, byte b0) {
	return (b1 & 0xff) << 8 | b0 & 0xff;
    }

    public abstract static class Utf32Prober extends UnicodeProber {
    
	public abstract int readCodePoint(byte[] buf, int idx);
    
	@Override
	public CharsetMatch detect(CharsetDetector cd) {
	    byte[] buf = cd.rawBytes;
	    // Rounds down to whole 4-byte units, ignoring a trailing partial unit; fewer than 4 bytes
	    // means no match.
	    int len = cd.inputLength / 4 * 4;
	    if (len == 0) return null;
	    int confidence = 0;
	    boolean sawBOM = readCodePoint(buf, 0) == 0xfeff;
	    int numValid = 0, numInvalid = 0;
	    for (int i = 0; i < len; i += 4) {
		int v = readCodePoint(buf, i);
		// A unit whose top bit is set reads as negative, so v >= 0 rejects it too.
		if (v >= 0 && v < 0x10ffff && (v < 0xd800 || v > 0xdfff)) numValid++;
		else numInvalid++;
	    }
	
		
	    // Example: with no BOM, 10 valid and 0 invalid units give 100, and 50 valid with 4 invalid
	    // give 25 because 50 > 40.
	    if (sawBOM && numInvalid == 0) confidence = 100; 
	    else if (sawBOM && numValid > numInvalid * 10) confidence = 80; 
	    else if (numValid > 3 && numInvalid == 0) confidence = 100; 
	    else if (numValid > 0 && numInvalid == 0) confidence = 80; 
	    else if (numValid > numInvalid * 10) confidence = 25;
			
	    return confidence == 0 ? null : new CharsetMatch(cd, this, confidence);
	}
    }


    public static class Utf32BeProber extends Utf32Prober {
	@Override
	public String getName() { return "UTF-32BE"; }

	@Override
	public int readCodePoint(byte[] buf, int idx)
	    { return (buf[idx] & 0xff) << 24 | (buf[idx + 1] & 0xff) << 16 | (buf[idx + 2] & 0xff) << 8 | buf[idx + 3] & 0xff; }
    }

    public static class Utf32LeProber extends Utf32Prober {
	@Override
	public String getName() { return "UTF-32LE"; }

	@Override
	public int readCodePoint(byte[] buf, int idx)
	    { return buf[idx] & 0xff | (buf[idx + 1] & 0xff) << 8 | (buf[idx + 2] & 0xff) << 16 | (buf[idx + 3] & 0xff) << 24; }
    }


    public static class Utf16BeProber extends UnicodeProber {
	@Override
	public String getName() { return "UTF-16BE"; }
    
	@Override
	public CharsetMatch detect(CharsetDetector cd) {
	    byte[] buf = cd.rawBytes;
	    // Uses the array's own length rather than inputLength, capped at 30 bytes.
	    int len = buf.length < 30 ? buf.length : 30;
	    int confidence = 10;
	    for (int i = 0; i < len - 1; i += 2) {
		int codeUnit = toUint16BE(buf[i], buf[i + 1]);
		if (i == 0 && codeUnit == 0xfeff) { confidence = 100; break; }
		// Starting at 10, nine printable units reach 100, and a NUL at the start drops the score
		// to 0 and stops the scan. Little-endian 'A' then 0x00 reads here as 0x4100, which leaves
		// the score at 10.
		confidence = adjustScore(codeUnit, confidence);
		if (confidence == 0 || confidence == 100) break;
	    }
	    if (len < 4 && confidence < 100) confidence = 0; // not enough evidence in fewer than four bytes
	    return confidence == 0 ? null : new CharsetMatch(cd, this, confidence);
	}
    }

    public static class Utf16LeProber extends UnicodeProber {
	@Override
	public String getName() { return "UTF-16LE"; }
    
	@Override
	public CharsetMatch detect(CharsetDetector cd) {
	    byte[] buf = cd.rawBytes;
	    int len = buf.length < 30 ? buf.length : 30;
	    int confidence = 10;
	    for (int i = 0; i < len - 1; i += 2) {
		// The arguments are swapped so the second byte becomes the high half.
		int codeUnit = toUint16BE(buf[i + 1], buf[i]);
		if (i == 0 && codeUnit == 0xfeff) { confidence = 100; break; }
		confidence = adjustScore(codeUnit, confidence);
		if (confidence == 0 || confidence == 100) break;
	    }
	    if (len < 4 && confidence < 100) confidence = 0; // not enough evidence in fewer than four bytes
	    return confidence == 0 ? null : new CharsetMatch(cd, this, confidence);
	}
    }
}
