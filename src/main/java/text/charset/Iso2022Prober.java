/*
 * Scores ISO-2022 encodings by counting known escape sequences in the detector's filtered buffer.
 * Each subclass supplies its own sequence table, and its detect returns null when the score is
 * zero.
 */
package text.charset;

public abstract class Iso2022Prober extends CharsetProber {
    
    
    /**
     * Looks for the given escape sequences in the buffer and returns a
     * score based on how many were recognized.
     */
    public int scoreEscapes(byte[] buffer, int length, byte[][] patterns)
    {
	int patternMatches = 0, unmatches = 0, skips = 0;
        
	scan:
	for (int i = 0; i < length; i++)
	    {
		// Only an ESC byte can start a sequence; since every pattern begins with ESC, comparison
		// starts at k = 1.
		if (buffer[i] == '\u001b')
		    { 
			for (int j = 0; j < patterns.length; j++) 
			    {
				// Patterns longer than the bytes left are skipped, which keeps buffer[i + k] in
				// range.
				if (length - i < patterns[j].length) 
				    {
					continue;
				    }
				
				final byte[] pattern = patterns[j];
				int k = 1;
				while (k < pattern.length && pattern[k] == buffer[i + k])
				    k++;
				if (k == pattern.length)
				    {
					patternMatches++;
					// Jumps past the whole matched sequence so its bytes are not rescanned; the
					// outer i++ supplies the final step.
					i += pattern.length - 1;
					continue scan;
				    }
			    }
			// an escape byte that starts none of the known sequences
			unmatches++;
		    }
		
                // SO and SI shift bytes count as extra evidence; an unmatched ESC also reaches
                // this check but is never one of them.
                if (buffer[i] == 0x0e || buffer[i] == 0x0f) {
                    skips++;
                }
	    }
	
        // With no recognised escape at all there is no match, whatever the other counts are.
        if (patternMatches == 0) return 0;
	
	// Example: 3 matches and 1 unmatched ESC give (300 - 100) / 4 = 50.
	int confidence = 
        (patternMatches * 100 - unmatches * 100) / (patternMatches + unmatches);
	
	// Small samples lose 10 per missing piece of evidence: 2 matches, no unmatched ESC and 1 shift
	// byte give 100 - (5 - 3) * 10 = 80.
	if (patternMatches + skips < 5) {
	    confidence -= (5 - (patternMatches + skips)) * 10;
	}
	
	if (confidence < 0) confidence = 0;
	
	return confidence;
    }
    
    
    public static class Iso2022KrProber extends Iso2022Prober {
	public final byte[][] escapeSequences = { 
	    {'\u001b', '$', ')', 'C' },
	};
	
	@Override
	public String getName() { return "ISO-2022-KR"; }
	
	@Override
	public CharsetMatch detect(CharsetDetector cd) {
	    int confidence = scoreEscapes(cd.buffer, cd.validLength, escapeSequences);
            return confidence == 0 ? null : new CharsetMatch(cd, this, confidence);
	}
    }
    
    
    public static class Iso2022CnProber extends Iso2022Prober {
	public final byte[][] escapeSequences = {
	    {'\u001b', '$', ')', 'A' },
	    {'\u001b', '$', ')', 'G' },
	    {'\u001b', '$', '*', 'H' },
	    {'\u001b', '$', ')', 'E' },
	    {'\u001b', '$', '+', 'I' },
	    {'\u001b', '$', '+', 'J' },
	    {'\u001b', '$', '+', 'K' },
	    {'\u001b', '$', '+', 'L' },
	    {'\u001b', '$', '+', 'M' },
	    {'\u001b', 'N' },
	    {'\u001b', 'O' }
	};

	@Override
	public String getName() { return "ISO-2022-CN"; }
	
	@Override
	public CharsetMatch detect(CharsetDetector cd) {
	    int confidence = scoreEscapes(cd.buffer, cd.validLength, escapeSequences);
            return confidence == 0 ? null : new CharsetMatch(cd, this, confidence);
	}
    }
    
    
    public static class Iso2022JpProber extends Iso2022Prober {	
	public final byte[][] escapeSequences = {
	    {'\u001b', '$', '(', 'C' },
	    {'\u001b', '$', '(', 'D' },
	    {'\u001b', '$', '@' },
	    {'\u001b', '$', 'A' },
	    {'\u001b', '$', 'B' },
	    {'\u001b', '&', '@' },
	    {'\u001b', '(', 'B' },
	    {'\u001b', '(', 'H' },
	    {'\u001b', '(', 'I' },
	    {'\u001b', '(', 'J' },	    				
	    {'\u001b', '.', 'A' },
	    {'\u001b', '.', 'F' }
	};
	
	@Override
	public String getName() { return "ISO-2022-JP"; }
	
	@Override
	public CharsetMatch detect(CharsetDetector cd) {
	    int confidence = scoreEscapes(cd.buffer, cd.validLength, escapeSequences);
            return confidence == 0 ? null : new CharsetMatch(cd, this, confidence);
	}
    }
    
    

}
