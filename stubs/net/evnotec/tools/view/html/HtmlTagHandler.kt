/*
 * Stand-in for the html-textview library (org.sufficientlysecure.htmltextview, Apache 2.0; no registry
 * here serves it), which the app carries in this package: the tag handler base that sees every tag
 * with its attributes. Links are renamed to HTML_TEXTVIEW_ESCAPED_A_TAG before parsing (so "<audio"
 * arrives as HTML_TEXTVIEW_ESCAPED_A_TAG + "udio") and become clickable spans here.
 */
package net.evnotec.tools.view.html

import android.text.Editable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import org.xml.sax.Attributes

open class HtmlTagHandler : WrapperTagHandler {
    companion object {
        const val HTML_TEXTVIEW_ESCAPED_A_TAG = "HTML_TEXTVIEW_ESCAPED_A_TAG"

        /**
         * Only a tags are renamed; the library also renames ul, ol and li tags.
         */
        fun overrideTags(html: String): String =
            html.replace("<a", "<$HTML_TEXTVIEW_ESCAPED_A_TAG")
                .replace("</a>", "</$HTML_TEXTVIEW_ESCAPED_A_TAG>")
    }

    var onClickATagListener: OnClickATagListener? = null
    private var linkStart = -1
    private var linkHref: String? = null

    override fun handleTag(opening: Boolean, tag: String?, output: Editable?, attributes: Attributes?): Boolean {
        // Every other tag falls through to Html here, while the library's handler draws lists
        // itself.
        if (tag != HTML_TEXTVIEW_ESCAPED_A_TAG || output == null) return false
        if (opening) {
            linkStart = output.length
            linkHref = attributes?.getValue("href")
        } else if (linkStart >= 0) {
            val href = linkHref
            val start = linkStart
            val end = output.length
            linkStart = -1
            if (href != null && end > start) {
                val listener = onClickATagListener
                val span = if (listener == null) URLSpan(href) else object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener.onClick(widget, output.subSequence(start, end).toString(), href)
                    }
                }
                output.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return true
    }
}
