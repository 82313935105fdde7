/*
 * A RecyclerView holder that renders one HTML string in an HtmlTextView. Each bind parses the HTML
 * with a fresh AccessibilityHtmlTagHandler and sends link taps to openScheme. It then replaces the
 * text with the trimText result and wires a whole-item click. If there is a first image, the click
 * opens ImagesActivity; otherwise a lone clickable span is triggered, but only under touch
 * exploration. create inflates the simple_html_item layout for the holder.
 */
package net.evnotec.tools.view.html

import net.evnotec.tools.ui.weight.html.HtmlTextView
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.ui.ImagesActivity
import net.evnotec.tools.R
import net.evnotec.tools.isTouchExplorationEnabled
import net.evnotec.tools.openScheme

class HtmlViewHolder(
    view: View,
    private val sourceClickedListener: (title: String, url: String, type: Int) -> Unit
) : RecyclerView.ViewHolder(view) {

    fun bind(html: String) {
        // Empty input hides the row; the other branches set visibility again, so a recycled holder
        // becomes visible when it gets content.
        if (html.isEmpty()) {
            itemView.isVisible = false
            return
        }
        val context = itemView.context
        val tagHandler = AccessibilityHtmlTagHandler(context, sourceClickedListener)
        itemView.apply {
            // The cast requires the inflated layout root to be an HtmlTextView, or bind throws a
            // ClassCastException.
            this as HtmlTextView
            setHtml(html, HtmlHttpImageGetter(this), tagHandler)
            setOnClickATagListener(object : OnClickATagListener {
                override fun onClick(widget: View?, spannedText: String?, href: String?): Boolean {
                    href?.let {
                        if (href.isNotEmpty()) {
                            context.openScheme(Intent.ACTION_VIEW, Uri.parse(href))
                        }
                    }
                    // Returning true marks every tap as handled, including a null or empty href,
                    // which opens nothing.
                    return true
                }
            })
            // trimText must run after setHtml, because the tag handler collects imageTags while
            // the HTML is parsed.
            val text = this.trimText(tagHandler)
            this.text = text
            val imageTag = if (tagHandler.imageTags.isNotEmpty()) tagHandler.imageTags[0] else null
            if (imageTag != null) {
                this.isVisible = true
                // The image's tag text becomes the row's accessibility description.
                contentDescription = imageTag.getTag()
                setOnClickListener {
                    context.startActivity(ImagesActivity.createIntent(context, arrayListOf(imageTag)))
                }
            } else {
                this.isVisible = text.isNotEmpty()
                contentDescription = null
                // This clears a click listener left over from a previous binding of the recycled
                // holder.
                setOnClickListener(null)
                val spanned = SpannableStringBuilder(this.text)
                val spans = spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
                // With exactly one link, a whole-row click under touch exploration fires that
                // link; without touch exploration the click does nothing.
                if (spans.size == 1) {
                    setOnClickListener {
                        if (context.isTouchExplorationEnabled()) spans[0].onClick(it)
                    }
                }
            }
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            sourceClickedListener: (title: String, url: String, type: Int) -> Unit
        ): HtmlViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.simple_html_item, parent, false)
            return HtmlViewHolder(view, sourceClickedListener)
        }
    }
}
