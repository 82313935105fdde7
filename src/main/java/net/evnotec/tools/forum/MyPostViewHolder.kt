/*
 * Binds one row of the item_my_post layout, either from a user's own post or from an
 * AMReplyThread. Each bind fills the date, subject and reply-message views, sets a spoken
 * contentDescription and attaches a click handler: the first opens the thread details screen, the
 * second hands the thread to the caller. create inflates the row for a RecyclerView adapter.
 */
package net.evnotec.tools.forum

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import net.evnotec.tools.R
import utils.TimeUtils
import net.evnotec.tools.vo.am.AMReplyThread
import net.evnotec.tools.vo.zd.MyPost

class MyPostViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(post: MyPost) {
        // dateline is in seconds and is multiplied to milliseconds before being passed as a
        // string, e.g. 90 becomes "90000"; a missing post counts as 0.
        val time = TimeUtils.getTimeFormatText("${(post.post?.dateline ?: 0) * 1000}") + "　回复"
        itemView.findViewById<TextView>(R.id.date).text = time
        val threadTitle = "${post.thread?.username}:"
        val spanTitle = SpannableStringBuilder(threadTitle).append(post.thread?.subject ?: "")
        val color = itemView.resources.getColor(R.color.colorAccent)
        // Colours only the "username:" prefix, e.g. "abc:" colours indices 0–3 and leaves the
        // subject in the default colour.
        spanTitle.setSpan(ForegroundColorSpan(color), 0, threadTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        itemView.findViewById<TextView>(R.id.subject).text = spanTitle
        // Converts the HTML to styled text and trims spaces and newlines from both ends, which
        // removes the line breaks the parser adds for block tags.
        val message = HtmlCompat.fromHtml(post.post?.message ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).trim(' ', '\n')
        itemView.findViewById<TextView>(R.id.reply_message).text = message
        // Lets a screen reader speak the time, title and message as a single item.
        itemView.contentDescription = "$time${spanTitle}说$message"
        itemView.setOnClickListener {
            val intent = BaseThreadDetailsActivity.intentFor(it.context, post.tid)
            it.context.startActivity(intent)
        }
    }

    fun bind(replyThread: AMReplyThread, clickedListener: (AMReplyThread) -> Unit) {
        itemView.findViewById<TextView>(R.id.date).text = "回复"
        itemView.findViewById<TextView>(R.id.subject).text = replyThread.subject
        if (!replyThread.posts.isNullOrEmpty()) {
            // Only the first post is shown, and the message and description are written only when
            // posts is non-empty.
            val message = HtmlCompat.fromHtml(replyThread.posts?.get(0)?.message ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                    .trim(' ', '\n')
            itemView.findViewById<TextView>(R.id.reply_message).text = message
            // Counts the replies beyond the first, e.g. 3 posts give 2; a single post adds
            // nothing.
            val moreReply = if (replyThread.posts!!.size > 1) "点击查看更多${replyThread.posts!!.size - 1}条回复" else ""
            itemView.contentDescription = "回复${replyThread.subject}说${message},$moreReply"
        }

        itemView.setOnClickListener {
            clickedListener(replyThread)
        }
    }

    companion object {
        fun create(parent: ViewGroup): MyPostViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_my_post, parent, false)
            return MyPostViewHolder(view)
        }
    }
}
