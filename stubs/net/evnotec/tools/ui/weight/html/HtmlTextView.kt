/*
 * Stand-in for the html-textview library's HtmlTextView (see stubs' net.evnotec.tools.view.html
 * HtmlTagHandler): a text view showing HTML through HtmlFormatter, its links handed to the
 * OnClickATagListener.
 */
package net.evnotec.tools.ui.weight.html

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import net.evnotec.tools.view.html.HtmlFormatter
import net.evnotec.tools.view.html.HtmlFormatterBuilder
import net.evnotec.tools.view.html.HtmlTagHandler
import net.evnotec.tools.view.html.LocalLinkMovementMethod
import net.evnotec.tools.view.html.OnClickATagListener

open class HtmlTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var aTagListener: OnClickATagListener? = null

    fun setOnClickATagListener(listener: OnClickATagListener?) {
        aTagListener = listener
    }

    /**
     * Unlike the library, which also restyles block quotes and trims trailing blank lines, this
     * stub only sets the formatted text and link handling.
     */
    @JvmOverloads
    fun setHtml(html: String, imageGetter: Html.ImageGetter? = null, tagHandler: HtmlTagHandler? = null) {
        text = HtmlFormatter.formatHtml(
            HtmlFormatterBuilder().setHtml(html).setImageGetter(imageGetter).setTagHandler(tagHandler)
                .setOnClickATagListener(object : OnClickATagListener {
                    override fun onClick(widget: android.view.View?, spannText: String?, href: String?): Boolean =
                        aTagListener?.onClick(widget, spannText, href) ?: false
                })
        )
        movementMethod = LocalLinkMovementMethod.getInstance()
    }
}
