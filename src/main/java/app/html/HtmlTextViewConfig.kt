/*
 * Serves the images of HTML shown in one TextView by handing each request to a getter bound to
 * that view and base URL.
 */
package app.html

import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import net.evnotec.tools.view.html.HtmlHttpImageGetter

/**
 * How a HtmlTextView shows a post's HTML: images fetched through [HtmlHttpImageGetter] from
 * [baseUrl]; [clearTextColor] drops the colours the HTML sets on its text.
 */
class HtmlTextViewConfig(textView: TextView, baseUrl: String?, matchParentWidth: Boolean) : Html.ImageGetter {
    private val imageGetter = HtmlHttpImageGetter(textView, baseUrl, matchParentWidth)
    var clearTextColor = false

    /**
     * Passes every source, null too, straight to that getter.
     */
    override fun getDrawable(source: String?): Drawable = imageGetter.getDrawable(source)
}
