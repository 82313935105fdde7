/*
 * Joins text pieces into a SpannableStringBuilder, creating one when given null and skipping null
 * or empty pieces. Spans on the appended pieces carry over.
 */
package app.util2;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

public abstract class SpannableUtils {
    public static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    public static SpannableStringBuilder appendSpaced(SpannableStringBuilder sb, CharSequence... charSequences) {
        if (sb == null) {
            sb = new SpannableStringBuilder();
        }
        for (CharSequence charSequence : charSequences) {
            if (charSequence != null && charSequence.toString().length() != 0) {
                // A space separates pieces only when something precedes them: starting empty, "a",
                // null and "b" give "a b".
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(charSequence);
            }
        }
        return sb;
    }

    public static SpannableStringBuilder appendWithComma(SpannableStringBuilder sb, CharSequence... charSequences) {
        if (sb == null) {
            sb = new SpannableStringBuilder();
        }
        for (CharSequence charSequence : charSequences) {
            if (!(charSequence == null || charSequence.toString().length() == 0)) {
                if (sb.length() > 0) {
                    // After a letter or digit the separator is " , "; after anything else it is
                    // just a space. So "foo" then "bar" gives "foo , bar", while "foo." then "bar"
                    // gives "foo. bar".
                    if (endsWithLetterOrDigit(sb)) {
                        sb.append(" , ");
                    } else {
                        sb.append(" ");
                    }
                }
                sb.append(charSequence);
            }
        }
        return sb;
    }

    public static boolean endsWithLetterOrDigit(CharSequence str) {
        return !TextUtils.isEmpty(str) && Character.isLetterOrDigit(str.charAt(str.length()-1));
    }

}
