/*
 * Returns a trimmed copy of an HtmlTextView's text. It deletes the ranges recorded for image tags,
 * removes the first newline of each double newline or newline-space pair, and drops one trailing
 * newline. It then trims spaces and newlines from both ends.
 */
package net.evnotec.tools.view.html

import net.evnotec.tools.ui.weight.html.HtmlTextView
import android.text.SpannableStringBuilder

fun HtmlTextView.trimText(tagHandler: AccessibilityHtmlTagHandler): CharSequence {
    val spannable = SpannableStringBuilder(text)
    // Deleting from the last tag backwards keeps the offsets of earlier tags valid, as long as the
    // tags are stored in text order.
    for (i in tagHandler.imageTags.size - 1 downTo 0) {
        val imageTag = tagHandler.imageTags[i]
        spannable.delete(imageTag.getStart(), imageTag.getEnd())
    }
    // Drop the first newline of each "\n\n" or "\n " pair, scanning from the end
    var index = spannable.lastIndexOfAny(listOf("\n\n", "\n "))
    // A match at index 0 stops the loop, so a pair at the very start is left for the trimming
    // below.
    while (index > 0) {
        spannable.delete(index, index + 1)
        index = spannable.lastIndexOfAny(listOf("\n\n", "\n "))
    }
    if (spannable.endsWith("\n")) {
        spannable.delete(spannable.length - 1, spannable.length)
    }
    var startIndex = 0
    var endIndex = spannable.length - 1

    fun isCharValid(char: Char): Boolean = char != ' ' && char != '\n'
    while (startIndex <= endIndex) {
        if (startIndex <= endIndex && !isCharValid(spannable[startIndex])) {
            startIndex++
            continue
        }
        break
    }

    while (startIndex <= endIndex) {
        if (startIndex <= endIndex && !isCharValid(spannable[endIndex])) {
            endIndex--
            continue
        }
        break
    }
    // For all-blank text such as "  ", startIndex reaches 2 while endIndex is 1, so subSequence(2,
    // 2) returns empty.
    return spannable.subSequence(startIndex, endIndex + 1)
}
