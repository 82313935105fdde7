/*
 * A paging adapter for topic lists that compares items with DiffUtil by topic id. At construction
 * it reads once whether thread images should be shown, using a preference key that depends on the
 * forum id, and passes that flag into every bind. The default click handler opens a detail screen
 * chosen by the topic's forumId. The ad callback defaults to doing nothing, and both callbacks are
 * handed to each created TopicViewHolder.
 */
package net.evnotec.tools.bbs

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.RequestManager
import net.evnotec.tools.forum.evnotec.TopicDetailActivity
import net.evnotec.tools.bbs.zd.ZDTopicDetailsActivity
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.ui.weight.list.WithEmptyPagingAdapter
import resources.BoolIds
import resources.StringIds
import util.prefs

/**
 * Adapter for paging topic list
 */
class TopicAdapter(
    context: Context,
    forumId: String,
    private val glide: RequestManager,
    private val clickedListener: (Context, topic: Topic) -> Unit = { context, topic ->
        context.startActivity(
            when (topic.forumId) {
                "zd" -> {
                    // Topics from "zd" open their own detail screen, which takes the id as a
                    // string, while every other forumId uses TopicDetailActivity with the id as
                    // is.
                    ZDTopicDetailsActivity.newIntent(context, topic.id.toString())
                }
                else -> {
                    TopicDetailActivity.createIntent(context, topic.id)
                }
            }
        )
    },
    private val onAdShow: (parent: ViewGroup, topic: Topic) -> Unit = { _, _ -> }
) :
    WithEmptyPagingAdapter<Topic, TopicViewHolder>(diffCallback = DIFFER_CALLBACK) {

    companion object {
        /**
         * Items count as the same topic when their ids match, so a moved topic is animated rather
         * than replaced, and the contents compare with Topic's equals to decide whether to rebind.
         */
        private val DIFFER_CALLBACK = object : DiffUtil.ItemCallback<Topic>() {
            override fun areContentsTheSame(oldItem: Topic, newItem: Topic): Boolean =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: Topic, newItem: Topic): Boolean =
                oldItem.id == newItem.id
        }
    }

    // Read only in init, so a changed setting takes effect only in a newly created adapter.
    private var showImages: Boolean

    init {
        val preferences = context.prefs
        // The "evnotec" forum and all other forums keep separate preference keys but share the same
        // resource default.
        showImages = when (forumId) {
            "evnotec" -> {
                preferences.getBoolean(
                    context.getString(StringIds.settings_show_thread_image_key),
                    context.resources.getBoolean(BoolIds.show_thread_image)
                )
            }
            else -> {
                preferences.getBoolean(
                    context.getString(StringIds.settings_show_n_thread_image_key),
                    context.resources.getBoolean(BoolIds.show_thread_image)
                )
            }
        }
    }

    // Only the click and ad callbacks go to the holder at creation, while Glide and the image flag
    // are passed on each bind.
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        return TopicViewHolder.create(parent, clickedListener, onAdShow)
    }

    override fun bindItem(holder: TopicViewHolder, topic: Topic, position: Int) {
        holder.bind(topic, glide, showImages)
    }
}
