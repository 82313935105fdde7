/*
 * Stand-in for the html-textview library's HtmlHttpImageGetter (see HtmlTagHandler here): images
 * keep their place in the text as an empty drawable; no image is downloaded.
 */
package net.evnotec.tools.view.html

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView

class HtmlHttpImageGetter @JvmOverloads constructor(
    val textView: TextView,
    val baseUrl: String? = null,
    val matchParentWidth: Boolean = false
) : Html.ImageGetter {
    var compressImage = false

    fun enableCompressImage(enable: Boolean) {
        compressImage = enable
    }

    /**
     * Source, baseUrl, matchParentWidth and compressImage go unused, unlike in the library.
     */
    override fun getDrawable(source: String?): Drawable = ColorDrawable(0).apply { setBounds(0, 0, 1, 1) }
}
