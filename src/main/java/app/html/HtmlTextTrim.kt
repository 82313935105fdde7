/*
 * Builds a compacted copy of an HtmlTextView's text. It removes the image ranges recorded by the
 * tag handler, then collapses doubled newlines, and finally trims spaces and newlines at both
 * ends.
 */
package app.html

import android.text.SpannableStringBuilder
import net.evnotec.tools.ui.weight.html.HtmlTagHandler
import net.evnotec.tools.ui.weight.html.HtmlTextView

/**
 * 剪切Html重复的换行和空格
 * @param tagHandler HtmlTagHandler
 * @return CharSequence
 */
fun HtmlTextView.trimText(tagHandler: HtmlTagHandler): CharSequence {
    val spannableStringBuilder = SpannableStringBuilder(text)
    // Deleting from the last recorded image backwards leaves unchanged the offsets of earlier
    // images that lie before it.
    for (i in tagHandler.getImages().size - 1 downTo 0) {
        spannableStringBuilder.delete(tagHandler.getImages()[i].getStart(), tagHandler.getImages()[i].getEnd())
    }
    // Removes the newline that starts each "\n\n" or "\n " pair, so "a\n\n\nb" shrinks to "a\nb".
    // A pair at index 0 is left for the trim below.
    var nIndex = spannableStringBuilder.lastIndexOfAny(listOf("\n\n", "\n "))
    while (nIndex > 0) {
        spannableStringBuilder.delete(nIndex, nIndex + 1)
        nIndex = spannableStringBuilder.lastIndexOfAny(listOf("\n\n", "\n "))
    }
    if (spannableStringBuilder.endsWith("\n")) {
        spannableStringBuilder.delete(spannableStringBuilder.length - 1, spannableStringBuilder.length)
    }
    var first = 0
    var end = spannableStringBuilder.length - 1
    var headOrTail = false
    // first skips leading blanks, then end moves back over trailing ones. Text that is all blank
    // leaves first past end, so the result is empty.
    while (first <= end) {
        val c: Char = spannableStringBuilder[if (!headOrTail) first else end]
        val characterHasDone = c == ' ' || c == '\n'
        if (!headOrTail) {
            if (!characterHasDone) {
                headOrTail = true
            } else first++
        } else {
            if (!characterHasDone) break else end--
        }
    }
    return spannableStringBuilder.subSequence(first, end + 1)
}
