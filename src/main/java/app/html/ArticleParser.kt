/*
 * Splits an HTML string into paragraph fragments and keeps only those whose rendered text is not
 * blank. splitParagraphs does the work synchronously, and flowParagraphs emits its single result
 * on the IO dispatcher.
 */
package app.html

import android.text.Editable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import net.evnotec.tools.ui.weight.html.HtmlSpannedFactory
import net.evnotec.tools.ui.weight.html.TagHandler
import org.xml.sax.Attributes

/**
 * 异步拆分段落
 * @param c String?
 * @return Flow<List<String>>
 */
suspend fun flowParagraphs(c: String?): Flow<List<String>> = flow { emit(splitParagraphs(c)) }.flowOn(Dispatchers.IO)

/**
 * 拆分段落
 * @param c String?
 * @return List<String>
 */
fun splitParagraphs(c: String?): List<String> {
    if (c == null) {
        return emptyList()
    }
    // Each closing p gains a newline and each br form becomes one, so "<p>a</p><br/>b" splits into
    // "<p>a</p>", "" and "b", and the filter then drops the "".
    return c.replace("</p>".toRegex(), "</p>\n").replace("(</br>)|(<br>)|(<br\\s*/>)".toRegex(), "\n").split("\n").filter {
        // A fragment is kept only if its rendered and trimmed text is non-empty, and a video tag
        // appends a label, so a fragment holding only a video still counts.
        HtmlSpannedFactory.toSpanned(HtmlParser().parse(it).setTagHandler(object : TagHandler() {
            override fun handleTag(opening: Boolean, tag: String?, editable: Editable?, attributes: Attributes?): Boolean {
                if (opening) {
                    when (tag) {
                        "HTML_TEXTVIEW_ESCAPED_A_TAGudio" -> editable?.append("音频")
                        "video" -> editable?.append("视频")
                    }
                }
                return super.handleTag(opening, tag, editable, attributes)
            }
        })).trim().isNotEmpty()
    }
}
