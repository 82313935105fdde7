/*
 * Binds one HTML fragment into a list row that holds a TextView and an ImageView, showing exactly
 * one of them or neither. A fragment starting with an img tag becomes an image loaded by Glide
 * from its data-src or data-original attribute, or else from the parsed ImageSpan source. Any
 * other fragment is shown as text whose URLSpans are swapped for ClickableUrlSpan, so each link
 * goes through UrlClickAction. Tapping the text fires the only link, or opens a chooser dialog
 * when there are several.
 */
package net.evnotec.tools.course

import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.util.regex.Pattern
import resources.IntentHelper
import resources.ResourceIds
import resources.ResourceIds2
import resources.ResourceIds3

class ContentViewHolder(view: View, private val initView: (view: View) -> Boolean) :
    RecyclerView.ViewHolder(view) {

    fun bindContent(content: String) {
        // A true result from the supplied callback means the row is already handled, so no binding
        // happens.
        if (initView(itemView)) return
        val text = with(content) { trim() }
        val startsWith = text.startsWith("<img")
        if (startsWith) {
            itemView.findViewById<TextView>(ResourceIds.text).visibility = View.GONE
            var imgUrl: String?
            val matcher = imgSrcPattern.matcher(content)
            if (matcher.find()) {
                val group = matcher.group()
                // For data-src="a.png" the split gives ["data-src=", "a.png", ""], so parts[1] is
                // the bare URL; with no quote the whole match is used.
                val parts = group.split("\"")
                if (parts.size > 1) {
                    imgUrl = parts[1]
                } else imgUrl = matcher.group()
            } else {
                //图片 html:<img src='' data-src=''/>
                val html = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
                val builder = SpannableStringBuilder(html)
                val spans = builder.getSpans(0, html.length, ImageSpan::class.java)
                // Only the first ImageSpan counts; none yields an empty URL, which later hides the
                // image.
                imgUrl = if (spans.isNotEmpty()) spans[0].source
                else ""
            }
            val imageView = itemView.findViewById<ImageView>(ResourceIds.image)
            var httpImgUrl = imgUrl
            if (httpImgUrl?.startsWith("//") == true) {
                httpImgUrl = "https:$httpImgUrl"
            }
            // Only http and https URLs reach Glide; others hide the image view.
            if (httpImgUrl?.startsWith("http") == true) {
                imageView.visibility = View.VISIBLE
                Glide.with(itemView).load(httpImgUrl).fitCenter().into(imageView)
            } else {
                imageView.visibility = View.GONE
            }
        } else {
            val textView = itemView.findViewById<TextView>(ResourceIds.text)
            val htmlString = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // Markup that renders to only whitespace hides both views and leaves the row blank.
            if (TextUtils.isEmpty(htmlString.trim())) {
                textView.visibility = View.GONE
                itemView.findViewById<ImageView>(ResourceIds.image).visibility = View.GONE
                return
            }
            // The links are rewritten on this copy, which then replaces the plain text set just
            // below.
            val strBuilder = SpannableStringBuilder(htmlString.trim())
            textView.text = htmlString.trim()
            textView.visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ResourceIds.image).visibility = View.GONE

            val urlSpanClickAction = UrlClickAction
            val spans: Array<URLSpan> = strBuilder.getSpans(0, htmlString.trim().length, URLSpan::class.java)
            for (span in spans) {
                replaceUrlSpan(strBuilder, span, urlSpanClickAction)
            }
            // show the text whose links go through UrlClickAction
            textView.text = strBuilder

            // A tap anywhere on the text acts on its links: one link opens directly, several open
            // showSpanChooser, and none does nothing.
            textView.setOnClickListener { v ->
                val spannableStringBuilder = SpannableStringBuilder(textView.text)
                //控制多链接点击
                val clickSpans = spannableStringBuilder.getSpans(0, textView.text.length, ClickableSpan::class.java)
                if (clickSpans.size == 1) {
                    clickSpans[0].onClick(v)
                } else if (clickSpans.size > 1) {
                    showSpanChooser(v, spannableStringBuilder, clickSpans)
                }
            }
        }
    }

    /**
     * The new span takes the old span's range and flags, and the old URLSpan is then removed so
     * only one handler reacts to a click.
     */
    fun replaceUrlSpan(strBuilder: SpannableStringBuilder, span: URLSpan, clickedSpan: (view: View, spanUrl: String) -> Unit) {
        val spanStart = strBuilder.getSpanStart(span)
        val spanEnd = strBuilder.getSpanEnd(span)
        val spanFlags = strBuilder.getSpanFlags(span)
        val clickableUrlSpan = ClickableUrlSpan(clickedSpan, span)
        strBuilder.setSpan(clickableUrlSpan, spanStart, spanEnd, spanFlags)
        strBuilder.removeSpan(span)
    }

    /**
     * Holds the original URLSpan only to read its url when clicked, then hands that url to the
     * given action.
     */
    private class ClickableUrlSpan(private val clickedSpan: (view: View, spanUrl: String) -> Unit, private val span: URLSpan) : ClickableSpan() {
        override fun onClick(widget: View) {
            val url = span.url
            clickedSpan(widget, url)
        }
    }

    /**
     * Opens the URL with a view intent, with a fallback page when no handler accepts it.
     */
    private object UrlClickAction : (View, String) -> Unit {
        override fun invoke(view: View, spanUrl: String) {
            val context = view.context
            val uri = Uri.parse(spanUrl)
            // Only when no handler accepts the view intent does the "evnotec" prefix open a fixed
            // web page.
            val sucessLaunchAction = IntentHelper.launchAction(context, Intent.ACTION_VIEW, uri)
            if (sucessLaunchAction) return
            if (spanUrl.startsWith("evnotec"))
                IntentHelper.openUrl(view.context, "https://app.mi.com/details?id=com.android.tback")
        }
    }

    /**
     * Each label is the text covered by its span, built in the same order as spans, so a list
     * position maps straight back to its span.
     */
    fun showSpanChooser(widget: View, strBuilder: SpannableStringBuilder, spans: Array<ClickableSpan>) {
        val contents = Array(spans.size) { i ->
            val span = spans[i]
            strBuilder.subSequence(strBuilder.getSpanStart(span),
                    strBuilder.getSpanEnd(span)).toString()
        }
        val listView = ListView(itemView.context)
        listView.divider = null
        listView.adapter = ArrayAdapter(itemView.context, android.R.layout.simple_list_item_1, android.R.id.text1, contents)
        val dialog = AlertDialog.Builder(itemView.context).setTitle(ResourceIds3.choose_link).setView(listView)
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        // Picking an entry runs that span's click against the original text view and closes the
        // dialog.
        listView.setOnItemClickListener { _, _, position, _ ->
            spans[position].onClick(widget)
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Matches a quoted data-src or data-original attribute; the match includes the attribute
         * name, which bindContent strips by splitting on quotes.
         */
        private val imgSrcPattern = Pattern.compile("(data-src=\".+\")|(data-original=\".+\")")

        fun create(parent: ViewGroup, initView: (view: View) -> Boolean): ContentViewHolder {
            // Inflated with attachToRoot false, because RecyclerView adds the view itself.
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(ResourceIds2.item_content, parent, false)
            return ContentViewHolder(itemView, initView)
        }
    }
}
