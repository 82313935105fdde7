/*
 * Renders one HTML fragment per row, either as a single image or as text with tappable links. bind
 * picks the path by whether the trimmed fragment starts with an img tag. The image path takes a
 * url from a data-src or data-original attribute, or else from the first ImageSpan, and loads it
 * with Glide. The text path turns url spans into clickable spans through makeLinkClickable. A tap
 * on the text fires the single link directly, or opens showSpansDialog to choose among several.
 * The companion's lastImageUrl is shared by every holder, so whether an image shows depends on the
 * order rows are bound.
 */
package net.evnotec.tools.news

import android.content.DialogInterface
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.util.regex.Pattern

import net.evnotec.tools.R
import net.evnotec.tools.openScheme
import net.evnotec.tools.openUrl

class ContentViewHolder(view: View, private val initView: (View) -> Boolean) : RecyclerView.ViewHolder(view) {

    fun bind(content: String) {
        // When the hook returns true the row is left as the hook set it, and none of the text,
        // image or visibility work below runs.
        if (initView(itemView)) return

        if (content.trim().startsWith("<img")) {
            val textView = itemView.findViewById<TextView>(R.id.text)
            // Hidden explicitly because a recycled row keeps whatever visibility its previous bind
            // set.
            textView.visibility = View.GONE
            val matcher = IMG_PATTERN.matcher(content)
            var url: String?
            if (matcher.find()) {
                url = matcher.group()
                val splits = url.split("\"")
                url = if (splits.size > 1) splits[1] else matcher.group()
            } else {
                val doc = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
                val spanned = SpannableStringBuilder(doc)
                val spans = spanned.getSpans(0, doc.length, ImageSpan::class.java)
                // An empty url fails the http check below, so the image view ends up hidden.
                url = if (spans.isNotEmpty()) {
                    spans[0].source
                } else {
                    ""
                }
            }
            val imageView = itemView.findViewById<ImageView>(R.id.image)
            if (url != null && url!!.startsWith("//")) {
                url = "https:$url"
            }
            // The image view is shown only when this url differs from the last one loaded across
            // all holders, so a url repeated in the next row hides the view.
            if (url != null && url!!.startsWith("http") && !TextUtils.equals(url, lastImageUrl)) {
                lastImageUrl = url
                imageView.visibility = View.VISIBLE
                Glide.with(itemView).load(url).fitCenter().into(imageView)
            } else {
                imageView.visibility = View.GONE
            }
        } else {
            val textView = itemView.findViewById<TextView>(R.id.text)
            // Trimming means a fragment that renders only to whitespace counts as empty and hides
            // both views.
            val doc = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
            if (TextUtils.isEmpty(doc)) {
                textView.visibility=View.GONE
                itemView.findViewById<ImageView>(R.id.image).visibility = View.GONE
                return
            }
            val spanned = SpannableStringBuilder(doc)
            textView.text = doc
            textView.visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.image).visibility = View.GONE
            // Tries ACTION_VIEW through openScheme; only when that returns false and the url
            // starts with evnotec does it fall back to openUrl with a fixed web page.
            val click: (View, String) -> Unit = { view, url ->
                val uri = Uri.parse(url)
                if (!openScheme(view.context, Intent.ACTION_VIEW, uri)) {
                    if (url.startsWith("evnotec")) {
                        openUrl(view.context, "https://app.mi.com/details?id=com.android.tback")
                    }
                }
            }
            // The spans are collected before the loop, so replacing them inside it does not
            // disturb the iteration.
            val urlSpans = spanned.getSpans(0, doc.length, URLSpan::class.java)
            urlSpans.forEach {
                makeLinkClickable(spanned, it, click)
            }
            textView.text = spanned
            // The listener covers the whole TextView, so a tap anywhere on it acts on the links;
            // with no clickable spans it does nothing.
            textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val text = textView.text
                    // Spans are read back from the displayed text, which includes the clickable
                    // spans that makeLinkClickable put in place of each URLSpan.
                    val span = SpannableStringBuilder(text)
                    val clickSpans = span.getSpans(0, text.length, ClickableSpan::class.java)
                    if (clickSpans.size == 1) {
                        clickSpans[0].onClick(view!!)
                    } else if (clickSpans.size > 1) {
                        showSpansDialog(view!!, span, clickSpans)
                    }
                }
            })
        }
    }

    fun showSpansDialog(view: View, span: SpannableStringBuilder, clickSpans: Array<ClickableSpan>) {
        // Each entry is the visible text its span covers, kept in the same order as clickSpans, so
        // a clicked list position indexes straight back into the array.
        val strings = Array(clickSpans.size) { i ->
            val it = clickSpans[i]
            val sequence = span.subSequence(span.getSpanStart(it), span.getSpanEnd(it))
            sequence.toString()
        }
        val listView = ListView(itemView.context)
        listView.divider = null
        listView.adapter = ArrayAdapter<String>(itemView.context, android.R.layout.simple_list_item_1, android.R.id.text1, strings)
        val dialog = AlertDialog.Builder(itemView.context)
                .setTitle(R.string.title_pref_category_normal_settings)
                .setView(listView)
                .setNegativeButton(android.R.string.cancel, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                    }
                })
                .show()
        // The chosen span runs with the original text view rather than the list row, so link
        // handlers get that view's context, and then the dialog closes.
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            clickSpans[position].onClick(view)
            dialog.dismiss()
        }
    }

    fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan, function: (View, String) -> Unit) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        // Reusing the original range and flags keeps the clickable text exactly where the link
        // was.
        val flags = strBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            override fun onClick(view: View) {
                // The url is read at tap time from the URLSpan this closure holds, even though
                // that span has been removed from the text.
                function(view, span.url)
            }
        }
        strBuilder.setSpan(clickable, start, end, flags)
        // Removing the URLSpan leaves one clickable span per link, so the tap handler in bind
        // counts links correctly.
        strBuilder.removeSpan(span)
    }

    companion object {
        /**
         * Shared by every holder instance; bind's image path overwrites it each time it shows an
         * image.
         */
        var lastImageUrl: String? = null
        private val IMG_PATTERN = Pattern.compile("(data-src=\".+\")|(data-original=\".+\")")

        fun create(parent: ViewGroup, initView: (View) -> Boolean): ContentViewHolder {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news_content, parent, false)
            return ContentViewHolder(view, initView)
        }
    }
}
