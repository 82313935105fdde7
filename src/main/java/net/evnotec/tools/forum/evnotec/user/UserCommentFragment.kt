/*
 * Shows a paged list of one user's forum comments. The fragment reads the user name from its
 * arguments, hands it to UserCommentsViewModel, and submits each PagingData the model emits to
 * UserCommentsAdapter, which is wrapped with load-state header and footer rows.
 * UserCommentViewHolder turns each comment into a styled subject line plus rendered HTML content,
 * and tapping a row opens the commented topic. Collection runs in the view's lifecycle scope, so
 * it starts again with each new view while the view model keeps the paged data.
 */
package net.evnotec.tools.forum.evnotec.user

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.forum.evnotec.TopicDetailActivity
import net.evnotec.tools.utils.TimeUtils
import net.evnotec.tools.view.NetworkLoadStateAdapter
import net.evnotec.tools.view.html.AccessibilityHtmlTagHandler
import net.evnotec.tools.view.html.HtmlHttpImageGetter
import net.evnotec.tools.view.html.HtmlTextView
import net.evnotec.tools.view.html.trimText
import net.evnotec.tools.vo.forum.UserComment

@AndroidEntryPoint
class UserCommentFragment : Hilt_UserCommentFragment() {

    /**
     * Scoped to this fragment by viewModels(), so the same instance and its cached pages survive
     * configuration changes.
     */
    val model: UserCommentsViewModel by viewModels()

    companion object {
        // Stores the name under "user_name", the key read back in onViewCreated; a null name is
        // stored as is.
        fun create(userName: String?): UserCommentFragment {
            return UserCommentFragment().apply {
                arguments = bundleOf("user_name" to userName)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.view_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.list)
        val userAdapter = UserCommentsAdapter()
        // The same paging adapter is given to both load-state adapters, so the header tracks its
        // prepend state and the footer its append state.
        list.adapter = userAdapter.withLoadStateHeaderAndFooter(
            header = NetworkLoadStateAdapter(userAdapter),
            footer = NetworkLoadStateAdapter(userAdapter)
        )
        // Tied to viewLifecycleOwner so collection stops when the view is destroyed; collectLatest
        // cancels a pending submitData once a newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            model.comments.collectLatest {
                userAdapter.submitData(it)
            }
        }
        // Runs after the collector is launched; on a recreated view the model ignores it if a name
        // is already set.
        model.getUserComments(arguments?.getString("user_name"))
    }

    class UserCommentsAdapter :
        PagingDataAdapter<UserComment, UserCommentViewHolder>(DIFF_CALLBACK) {
        companion object {
            val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UserComment>() {
                override fun areItemsTheSame(oldItem: UserComment, newItem: UserComment): Boolean =
                    oldItem.id == newItem.id

                override fun areContentsTheSame(oldItem: UserComment, newItem: UserComment): Boolean =
                    oldItem.id == newItem.id
            }
        }

        override fun onBindViewHolder(holder: UserCommentViewHolder, position: Int) {
            // getItem returns null for a placeholder, in which case nothing is bound.
            getItem(position)?.let { holder.bind(it) }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): UserCommentViewHolder {
            return UserCommentViewHolder.create(parent)
        }
    }

    class UserCommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            fun create(parent: ViewGroup): UserCommentViewHolder {
                // Inflated against the parent for its layout params but not attached, because
                // RecyclerView attaches the view itself.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_forum_notification, parent, false)
                return UserCommentViewHolder(view)
            }
        }

        fun bind(comment: UserComment) {
            val spanText = SpannableStringBuilder()
            val subjectText = SpannableStringBuilder()
            subjectText.append(TimeUtils.getTimeFormatText(comment.inTime.toString())).append(" ")
                .append("评论了 ")
            // The start is taken before appending the name, so the span covers exactly the name:
            // with a 12-char prefix and name "abc" it spans 12 to 15; EXCLUSIVE_EXCLUSIVE keeps
            // text appended afterwards uncoloured.
            var start = subjectText.length
            subjectText.append(comment.topicUsername)
            subjectText.setSpan(
                ForegroundColorSpan(itemView.context.resources.getColor(R.color.colorAccent)),
                start,
                subjectText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            subjectText.append(" 的话题 ")
            // Same pattern as above, so only the title gets the bold span.
            start = subjectText.length
            subjectText.append(comment.title)
            subjectText.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                subjectText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextView>(R.id.subject).text = subjectText
            spanText.append(subjectText).append("说")
            val contentView = itemView.findViewById<HtmlTextView>(R.id.content)
            val tagHandler = AccessibilityHtmlTagHandler(itemView.context) { _, _, _ -> }
            // Newlines are stripped before HTML parsing, and a null content renders as an empty
            // string.
            contentView.setHtml(
                comment.content?.replace("\n", "") ?: "",
                HtmlHttpImageGetter(contentView, null, false).apply { enableCompressImage(true) },
                tagHandler
            )
            // The trimmed span replaces the text setHtml produced.
            val span = contentView.trimText(tagHandler)
            spanText.append(span)
            contentView.text = span
            // One listener is shared by the row and the content view, so a tap on either opens the
            // topic with comment.topicId.
            val clickListener = View.OnClickListener {
                itemView.context.startActivity(
                    TopicDetailActivity.intentFor(
                        itemView.context,
                        comment.topicId
                    )
                )
            }
            itemView.setOnClickListener(clickListener)
            contentView.setOnClickListener(clickListener)
        }
    }
}
