/*
 * Shows one tab of forum notifications. It reads from its arguments whether it is the unread or
 * the read tab, and observes the host activity's notifications LiveData, replacing its list on
 * every update. Each row formats a message by notification action and, when tapped, opens either
 * the user's page or the topic. It must be hosted by ForumNotificationActivity.
 */
package net.evnotec.tools.bbs.evnotec

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.evnotec.tools.databinding.ItemForumNotificationBinding
import net.evnotec.tools.network.bean.forum.ACTION_COLLECT
import net.evnotec.tools.network.bean.forum.ACTION_COMMENT
import net.evnotec.tools.network.bean.forum.ACTION_FOLLOWED
import net.evnotec.tools.network.bean.forum.ACTION_REPLY
import net.evnotec.tools.network.bean.forum.ForumNotification
import resources.LayoutIds
import resources.StringsIds
import net.evnotec.tools.forum.evnotec.TopicDetailActivity

/**
 * 通知列表的一页：未读或已读（[ForumNotificationActivity.notifications]）。
 */
@AndroidEntryPoint
class SystemNotificationFragment : Hilt_SystemNotificationFragment() {
    /**
     * Kept on the fragment, so it outlives a recreated view and is reattached by onCreateView.
     */
    private val adapter = NotificationAdapter()

    /**
     * The page is a bare RecyclerView built in code, with no layout file.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@SystemNotificationFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val unread = requireArguments().getBoolean(ARG_UNREAD)
        (requireActivity() as ForumNotificationActivity).notifications.observe(viewLifecycleOwner) {
            // A null list becomes empty; the unread tab shows notRead and the read tab shows read.
            adapter.items = (if (unread) it.notRead else it.read).orEmpty()
            // The whole list is redrawn, since no per-item diff is made.
            adapter.notifyDataSetChanged()
        }
    }

    private class NotificationAdapter : RecyclerView.Adapter<NotificationViewHolder>() {
        var items: List<ForumNotification> = emptyList()
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NotificationViewHolder(
            ItemForumNotificationBinding.bind(LayoutInflater.from(parent.context).inflate(LayoutIds.item_forum_notification, parent, false))
        )
        override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) = holder.bind(items[position])
    }

    private class NotificationViewHolder(val binding: ItemForumNotificationBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(n: ForumNotification) {
            val context = itemView.context
            val title = n.title.orEmpty()
            binding.content.setHtml(
                when (n.action) {
                    ACTION_COMMENT -> context.getString(StringsIds.notification_comment, n.username, title, n.commentCount)
                    ACTION_REPLY -> context.getString(StringsIds.notification_reply, n.username, title, n.content.orEmpty())
                    ACTION_FOLLOWED -> context.getString(StringsIds.notification_followed, n.username)
                    ACTION_COLLECT -> context.getString(StringsIds.notification_collect, n.username, title)
                    else -> n.content.orEmpty()
                }
            )
            // inTime is read as epoch milliseconds and shown in the device's default time zone and
            // locale.
            binding.time.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(n.inTime))
            itemView.setOnClickListener {
                // A followed notice opens the follower's page, with an empty name if username is
                // null; every other action, unknown ones included, opens the topic.
                if (n.action == ACTION_FOLLOWED) context.startActivity(ForumUserActivity.createIntent(context, n.username ?: ""))
                else context.startActivity(TopicDetailActivity.createIntent(context, n.topicId))
            }
        }
    }

    companion object {
        /**
         * Key shared by newInstance and onViewCreated.
         */
        private const val ARG_UNREAD = "unread"

        fun newInstance(unread: Boolean) = SystemNotificationFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_UNREAD, unread) }
        }
    }
}
