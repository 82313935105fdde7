/*
 * Splits HTML into fragments at paragraph ends and line breaks. It keeps only the fragments whose
 * formatted text is not blank, with video and audio tags counted as text. contentToListAsync runs
 * that split on the IO dispatcher and emits the list once.
 */
@file:JvmName("HtmlAdapterKt")

package net.evnotec.tools.view.html

import android.text.Editable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.xml.sax.Attributes

fun htmlContentToList(htmlContent: String?): List<String> {
  return htmlContent?.let {
    // Adding a newline after each closing paragraph tag lets "<p>a</p><p>b</p>" split into
    // "<p>a</p>", "<p>b</p>" and a trailing "", and the blank check drops the last one.
    val modifiedText = htmlContent.replace("</p>".toRegex(), "</p>\n")
    val htmls = modifiedText.replace("(</br>)|(<br>)|(<br\\s*/>)".toRegex(), "\n").split("\n")
    val htmlList = arrayListOf<String>()
    htmls.forEach {
      val text = HtmlFormatter.formatHtml(HtmlFormatterBuilder().setHtml(it)
        .setTagHandler(object : HtmlTagHandler() {
          override fun handleTag(
            opening: Boolean,
            tag: String?,
            output: Editable?,
            attributes: Attributes?
          ): Boolean {
            if (opening) {
              when (tag) {
                "video" -> {
                  output?.append("视频")
                }
                HTML_TEXTVIEW_ESCAPED_A_TAG + "udio" -> {
                  output?.append("音频")
                }
              }
            }
            return super.handleTag(opening, tag, output, attributes)
          }
        }))
      if (text.trim().isNotEmpty()) {
        // The raw HTML fragment is stored, not the formatted text.
        htmlList.add(it)
      }
    }
    htmlList
  } ?: emptyList()
}

suspend fun contentToListAsync(htmlContent: String?): Flow<List<String>> {
  // A null input gives one emission of an empty list.
  return flow {
    val result = htmlContentToList(htmlContent)
    emit(result)
  }.flowOn(Dispatchers.IO)
}
