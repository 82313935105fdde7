/*
 * Renders one forum topic row in a RecyclerView and routes taps on the row or its tag to other
 * screens. bind hides the row content for users listed under "evnotec" in BlackListManager, and
 * otherwise fills the title, author, date and counters. It builds a spannable description from
 * generateTopicDescription, then adds the date and either a clickable tag or a plain suffix. Row
 * taps go to the clickedListener passed in at construction, and tag taps start TagTopicActivity.
 * create inflates the binding and wraps it in a holder.
 */
package net.evnotec.tools.forum.evnotec

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import net.evnotec.tools.R
import net.evnotec.tools.databinding.ItemTopicBinding
import net.evnotec.tools.forum.BlackListManager
import net.evnotec.tools.utils.StringBuilderUtils
import net.evnotec.tools.utils.TimeUtils
import net.evnotec.tools.utils.countFormat
import net.evnotec.tools.vo.forum.Tag
import net.evnotec.tools.vo.forum.Topic

class TopicViewHolder(val viewBinding: ItemTopicBinding, val clickedListener: (Context, Topic) -> Unit) : RecyclerView.ViewHolder(viewBinding.root) {
    fun bind(topic: Topic, glide: RequestManager) {
        // inBlack is true when the user is NOT on the blacklist, so every visibility check below
        // shows content on true.
        val inBlack = !BlackListManager.isInBlackList("evnotec", topic.userId.toString())
        viewBinding.container.visibility = if (inBlack) View.VISIBLE else View.GONE
        viewBinding.description.visibility = if (inBlack) View.VISIBLE else View.GONE
        // Blacklisted rows return before any text or listener is set, so the hidden views keep
        // whatever a recycled holder last held.
        if (inBlack.not()) {
            itemView.isClickable = false
            return
        }
        itemView.isClickable = true
        viewBinding.tagTop.visibility = if (topic.top) View.VISIBLE else View.GONE
        viewBinding.tagGood.visibility = if (topic.good) View.VISIBLE else View.GONE
        viewBinding.topicTitle.text = topic.title
        viewBinding.topicAuthor.text = topic.username
        viewBinding.lastDate.text = TimeUtils.getTimeFormatText(topic.inTime.toString())
        viewBinding.views.text = topic.view.toString()
        viewBinding.comments.text = topic.commentCount.toString()
        // upIds is a comma-separated id list; null gives an empty list, so the like count shows 0.
        val voters = topic.upIds?.split(",") ?: listOf()
        viewBinding.likes.text = voters.size.toString()
        val descBuilder = generateTopicDescription(topic, voters)
        // A non-empty single tag string wins and is wrapped in a new Tag holding only its name.
        var selectedTag = topic.tag?.takeIf { it.isNotEmpty() }?.let {
            Tag().apply {
                name = it
            }
        }
        // Without a single tag, the first entry of the tags list is used, so tag "ev" beats tags
        // [a, b], and null with [a, b] picks a.
        if (selectedTag == null && topic.tags?.isNotEmpty() == true) topic.tags?.get(0)?.let { selectedTag = it }
        // INVISIBLE rather than GONE keeps the tag slot's space in the layout when no tag exists.
        viewBinding.tag.visibility = if (selectedTag == null) View.INVISIBLE else View.VISIBLE
        selectedTag?.let {
            val tagNameBuilder = SpannableStringBuilder("${it.name}")
            tagNameBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(textView: View) {
                    itemView.context.startActivity(TagTopicActivity.intentFor(itemView.context, it))
                }
            }, 0, tagNameBuilder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            descBuilder.append(viewBinding.lastDate.text).append("　").append("发布于").append(tagNameBuilder)
            viewBinding.tag.text = tagNameBuilder.insert(0, "# ")
            // Without LinkMovementMethod the ClickableSpan on the tag TextView would not receive
            // taps.
            viewBinding.tag.movementMethod = LinkMovementMethod.getInstance()
        } ?: descBuilder.append(viewBinding.lastDate.text).append("发布")
        // Setting the placeholder explicitly stops a recycled holder from showing the previous
        // topic's avatar.
        if (topic.avatar.isNullOrEmpty()) viewBinding.avatar.setImageResource(R.drawable.ic_user_login) else glide.load(topic.avatar).diskCacheStrategy(DiskCacheStrategy.ALL).apply(RequestOptions().circleCrop()).into(viewBinding.avatar)
        itemView.setOnClickListener { clickedListener(itemView.context, topic) }
        viewBinding.description.text = descBuilder
    }

    /**
     * Starts with the top and good labels when those flags are set, then adds the resource
     * template filled with title, author and the formatted view, comment and like counts, using
     * StringBuilderUtils' separator handling.
     */
    fun generateTopicDescription(topic: Topic, voters: List<String>): SpannableStringBuilder {
        val descBuilder = SpannableStringBuilder()
        if (topic.top) StringBuilderUtils.append(descBuilder, getString(R.string.top))
        if (topic.good) StringBuilderUtils.append(descBuilder, getString(R.string.topic_good))
        return StringBuilderUtils.appendWithSeparator(descBuilder, itemView.context.getString(R.string.template_topic_desc, topic.title, topic.username, topic.view.countFormat(), topic.commentCount.countFormat(), voters.size.countFormat()))
    }

    fun getString(resId: Int): String = itemView.context.getString(resId)

    companion object {
        fun create(parent: ViewGroup, clickedListener: (Context, Topic) -> Unit): TopicViewHolder {
            // attachToParent is false because RecyclerView attaches item views itself.
            val viewBinding = ItemTopicBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TopicViewHolder(viewBinding, clickedListener)
        }
    }
}
