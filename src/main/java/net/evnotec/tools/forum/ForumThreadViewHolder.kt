/*
 * Fills one thread row from a ForumThread. It sets the visible fields and builds a spoken
 * description of the whole row. Blacklisted authors are hidden. A click opens the thread's detail
 * screen by tid.
 */
package net.evnotec.tools.forum

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.utils.NumberUtils
import utils.TimeUtils
import net.evnotec.tools.vo.zd.ForumThread

class ForumThreadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val container: View = view.findViewById(R.id.container)

    fun bind(thread: ForumThread, showForum: Boolean) {
        // A blacklisted uid in the current forumId only hides the container. The rest of the row
        // is still bound.
        container.visibility = if (BlackListManager.isInBlackList(InjectorUtils.forumId, thread.uid))
            View.GONE else View.VISIBLE
        // Red highlight spans become font tags with a fixed colour, so HtmlCompat can draw them. A
        // null subject gives an empty title.
        val title = thread.subject?.replace("<span class=\"red\">", "<font color='#FF593A'>")
                ?.replace("</span>", "</font>") ?: ""
        val text = HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val builder = SpannableStringBuilder()
        if (showForum) {
            builder.append("【${thread.forumname}】")
        }
        builder.append(text)
        itemView.findViewById<TextView>(R.id.post_title).text = builder
        itemView.findViewById<TextView>(R.id.post_author).apply {
            this.text = thread.username
            contentDescription = "作者：${thread.username}"
        }
        var views = ""
        itemView.findViewById<TextView>(R.id.post_views).apply {
            // Views are hidden unless they exceed replies. With views 3 and replies 5 the field is
            // hidden; with views 10 it is shown. The suffix is added only for the description.
            if (thread.views <= thread.posts_fmt) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                views = NumberUtils.formatNumber(thread.views)
                this.text = views
                views += "次查看,"
            }
        }
        val reply = NumberUtils.formatNumber(thread.posts_fmt)
        itemView.findViewById<TextView>(R.id.post_reply).apply {
            this.text = reply
            contentDescription = "${reply}条回复"
        }
        var isTop = ""
        itemView.findViewById<View>(R.id.is_top).apply {
            if (thread.top > 0) {
                visibility = View.VISIBLE
                isTop = "置顶,"
            } else {
                visibility = View.GONE
            }
        }
        // A dateline in seconds is scaled to milliseconds. If it is zero or less, the preformatted
        // text or an empty string is used instead.
        val date = if (thread.dateline > 0)
            TimeUtils.getTimeFormatText((thread.dateline * 1000).toString())
        else thread.dateline_fmt ?: ""

        val publishInfo = if (showForum) "$date　发布于 ${thread.forumname}" else "${date}发布"
        itemView.findViewById<TextView>(R.id.last_date).apply {
            this.text = date
        }
        var lastReply = ""
        itemView.findViewById<TextView>(R.id.latest_reply).apply {
            if (TextUtils.isEmpty(thread.lastusername)) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                lastReply = "最新回复 ${if (thread.lastpost > 0)
                    TimeUtils.getTimeFormatText((thread.lastpost * 1000).toString())
                else thread.lastpost_fmt}"
                this.text = lastReply
            }
        }
        // Fragments for hidden parts stay empty, so they drop out of this description.
        itemView.contentDescription = "$isTop$text,作者${thread.username},$views${reply}条回复,$publishInfo,$lastReply"
        itemView.setOnClickListener {
            val intent = BaseThreadDetailsActivity.intentFor(it.context, thread.tid)
            it.context.startActivity(intent)
        }
    }

    companion object {
        fun create(parent: ViewGroup): ForumThreadViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_zd_thread, parent, false)
            return ForumThreadViewHolder(view)
        }
    }
}
