/*
 * Binds one HTML string to a row whose view is an HtmlTextView and renders it with a fresh
 * HtmlTagHandler, so the image and audio lists start empty for each row. After rendering, the
 * first image, if there is one, makes the whole row open an image viewer. Otherwise, a row holding
 * exactly one clickable span passes a row click on to that span. Links open through DialogHelper,
 * and video or audio clicks go to sourceClickedListener.
 */
package net.evnotec.tools.ui.weight.html

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.DialogHelper
import html.HtmlImageGetter
import app.html.ImageTag
import html.trimText
import net.evnotec.tools.R
import net.evnotec.tools.ui.ImagesActivity
import app.util2.ToastUtils

class HtmlViewHolder(view: View,
                     private val sourceClickedListener:  (text: String, url: String, type: Int) -> Unit)
    : RecyclerView.ViewHolder(view) {

    companion object {

        fun create(
            parent: ViewGroup,
            sourceClickedListener: (text: String, url: String, type: Int) -> Unit
        ): HtmlViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_item_chat_message_reply_text_html, parent, false)
            return HtmlViewHolder(view, sourceClickedListener)
        }
    }

    fun bind(html: String) {
        // An empty string hides the row and skips every step below.
        if (html.isEmpty()) {
            itemView.visibility = View.GONE
            return
        }
        var imageTag: ImageTag? = null
        val tagHandler = HtmlTagHandler(itemView.context, sourceClickedListener = { text, url, type ->
            sourceClickedListener(text, url, type)
        })
        // Casts the inflated root, so the row layout must have an HtmlTextView as its root.
        val htmlTextView = itemView as HtmlTextView
        htmlTextView.setHtml(html, HtmlImageGetter(htmlTextView), tagHandler)
        htmlTextView.setOnClickATagListener { _, text: String?, url: String? ->
            handleLinkClick(text, url)
        }
        val spanned = htmlTextView.trimText(tagHandler)
        htmlTextView.text = spanned
        if (tagHandler.images.isNotEmpty()) {
            imageTag = tagHandler.images[0]
        }
        // Views are recycled, so the listener from an earlier bind is cleared before a new one may
        // be set.
        itemView.setOnClickListener(null)
        if (imageTag != null) {
            itemView.visibility = View.VISIBLE
            htmlTextView.contentDescription = imageTag.tag
            itemView.setOnClickListener { handleImageClick(imageTag) }
        } else {
            // A row whose trimmed text is empty stays hidden.
            itemView.visibility = if (spanned.isNotEmpty()) View.VISIBLE else View.GONE
            htmlTextView.contentDescription = null
            // 只有一个可点击 span 时，点击整个条目即触发它
            val spannable = SpannableStringBuilder(htmlTextView.text)
            val spans = spannable.getSpans(0, spannable.length, ClickableSpan::class.java)
            if (spans.size == 1) {
                itemView.isClickable = true
                itemView.setOnClickListener { view: View -> handleSpanClick(spans, view) }
            }
        }
    }

    private fun handleLinkClick(text: String?, url: String?): Boolean {
        // Only a non-empty URL opened from an Activity context does anything, and true is returned
        // in every case.
        if (url?.isNotEmpty() == true) {
            val context = itemView.context
            if (context is Activity) {
                val activity = context as Activity
                val uri = Uri.parse(url)
                DialogHelper.openUri(activity, Intent.ACTION_VIEW, uri)
            }
        }
        return true
    }

    private fun handleImageClick(imageTag: ImageTag) {
        val intent = ImagesActivity.createIntent(itemView.context, arrayListOf(imageTag))
        itemView.context.startActivity(intent)
    }

    private fun handleSpanClick(spans: Array<ClickableSpan>, view: View) {
        val context = itemView.context
        // The span fires only when ToastUtils.isClickAllowed lets the click through for this
        // context.
        if (ToastUtils.isClickAllowed(context)) {
            spans[0].onClick(view)
        }
    }
}
