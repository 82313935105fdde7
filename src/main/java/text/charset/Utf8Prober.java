/*
 * Scores UTF-8 by walking all inputLength raw bytes and counting well-formed and broken multi-byte
 * sequences, then turning those counts and any leading BOM into a confidence.
 */
package text.charset;

public class Utf8Prober extends CharsetProber {
    @Override
    public String getName() { return "UTF-8"; }
    
    @Override
    public CharsetMatch detect(CharsetDetector cd) {
	
	byte[] buf = cd.rawBytes;
	int confidence = 0;
	
	boolean sawBOM = cd.inputLength >= 3 && (buf[0] & 0xff) == 0xef && (buf[1] & 0xff) == 0xbb && (buf[2] & 0xff) == 0xbf;
	int numValid = 0, numInvalid = 0;
	
	// Each byte with the high bit set should start a valid
	// utf-8 sequence; count the valid and invalid ones.
	
	for (int i = 0; i < cd.inputLength; i++) {
	    int b = buf[i] & 0xff;
	    if ((b & 0x80) == 0) continue; // ASCII
	    
	    int moreBytes;
	    
	    // Lead bytes 0x80 to 0xbf and 0xf8 to 0xff match none of these patterns and count as
	    // invalid.
	    if ((b & 0xe0) == 0xc0)
		 moreBytes = 1;
	    else if ((b & 0xf0) == 0xe0)
		moreBytes = 2;
	    else if ((b & 0xf8) == 0xf0)
		moreBytes = 3;
	    else {
		numInvalid++;
		continue;
	    }
	    
	    for (;;) {
		i++;
		// A sequence cut off by the end of input counts as neither valid nor invalid.
		if (i >= cd.inputLength)
		    break;
		b = buf[i] & 0xff;
		if ((b & 0xc0) != 0x80) 
		    { numInvalid++; break; }
		if (--moreBytes == 0)
		    { numValid++; break; }
	    }
	}
	
	// The BOM bytes themselves count as one valid sequence. Example: 44 valid and 4 invalid give
	// 25 since 44 > 40, while 20 valid and 3 invalid give 0 and so no match.
	if (sawBOM && numInvalid == 0) confidence = 100;
	else if (sawBOM && numValid > numInvalid * 10) confidence = 80;
	else if (numValid > 3 && numInvalid == 0) confidence = 100;
	else if (numValid > 0 && numInvalid == 0) confidence = 80;
	else if (numValid == 0 && numInvalid == 0) confidence = 15; // Plain ASCII
	else if (numValid > numInvalid * 10) confidence = 25;			
	
	return confidence == 0 ? null : new CharsetMatch(cd, this, confidence);
    }
}
