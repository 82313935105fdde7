/*
 * Binds a recycled topic-list row as either an ad slot or a topic. The adapter supplies Glide,
 * whether images show, a tap callback and a callback that fills the ad container.
 */
package net.evnotec.tools.bbs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import net.evnotec.tools.databinding.ItemTopicBinding
import net.evnotec.tools.network.bean.forum.Topic
import resources.StringIds
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One row of a forum's topic list: a topic (title, author, tag, time, counts, top/good marks,
 * first image when images are shown), or for an ad entry the container the banner goes into.
 */
class TopicViewHolder(
    private val binding: ItemTopicBinding,
    private val clickedListener: (Context, Topic) -> Unit,
    private val onAdShow: (ViewGroup, Topic) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(topic: Topic, glide: RequestManager, showImages: Boolean) {
        // Rows are recycled, so an ad view added in an earlier bind is cleared first.
        binding.container.removeAllViews()
        if (topic.isAd) {
            binding.contentLayout.visibility = View.GONE
            binding.container.visibility = if (topic.isClosed) View.GONE else View.VISIBLE
            if (!topic.isClosed) onAdShow(binding.container, topic)
            // Clears any tap listener a topic left on this recycled row.
            itemView.setOnClickListener(null)
            return
        }
        binding.container.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
        val context = itemView.context
        binding.textOne.text = HtmlCompat.fromHtml(topic.formatTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The content's HTML is reduced to trimmed plain text for the preview line.
        binding.textTwo.text = topic.content?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim() }
        binding.headerTitle.text = topic.username
        // An empty tag falls back to the name of the first entry in tags; with neither, the label
        // is hidden.
        val tag = topic.tag?.takeIf { it.isNotEmpty() } ?: topic.tags?.firstOrNull()?.name
        binding.label.text = tag
        binding.label.visibility = if (tag.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.headerSubtitle.text = tag
        // Prefers the last-post text, then the post-date text, else formats inTime as epoch
        // milliseconds, so 0 gives 1970-01-01 shifted by the local offset.
        binding.timeText.text = topic.lastpost_fmt ?: topic.dateline_fmt
            ?: SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(topic.inTime))
        // With neither mark the status text is empty; with both it reads the top label, a space,
        // then the good label.
        binding.statusText.text = listOfNotNull(
            if (topic.top) context.getString(StringIds.forum_topic_top) else null,
            if (topic.good) context.getString(StringIds.forum_topic_good) else null
        ).joinToString(" ")
        binding.countText.text = context.getString(StringIds.forum_topic_counts, topic.view, topic.commentCount)
        // With images off, the content is not searched and the image view is hidden.
        val imageUrl = if (showImages) firstImage(topic.content) else null
        binding.image.visibility = if (imageUrl == null) View.GONE else View.VISIBLE
        if (imageUrl != null) glide.load(imageUrl).into(binding.image)
        itemView.setOnClickListener { clickedListener(context, topic) }
    }

    /**
     * Takes the first double-quoted src of an img tag, e.g. <img alt="" src="pic.jpg"> gives
     * pic.jpg; a single-quoted or missing src gives null.
     */
    private fun firstImage(content: String?): String? =
        content?.let { Regex("<img[^>]+src=\"([^\"]+)\"").find(it)?.groupValues?.get(1) }

    companion object {
        fun create(
            parent: ViewGroup,
            clickedListener: (Context, Topic) -> Unit,
            onAdShow: (ViewGroup, Topic) -> Unit
        ): TopicViewHolder = TopicViewHolder(
            ItemTopicBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            clickedListener, onAdShow
        )
    }
}
