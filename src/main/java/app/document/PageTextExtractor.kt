/*
 * Turns a page's structured text into a string: the characters of each block's lines are joined
 * directly, one newline ends each block, then the text is freed.
 */
package app.document

import com.artifex.mupdf.fitz.Page

fun Page.extractText(): String {
    val sb = StringBuilder()
    val text = toStructuredText()
    for (contentBlock in text.blocks) {
        for (line in contentBlock.lines) {
            for (aChar in line.chars) {
                sb.append(aChar.c.toChar())
            }
        }
        sb.append("\n")
    }
    text.destroy()
    return sb.toString()
}
