/*
 * Shows a paged list of the comments a given user has written, and opens the commented topic when
 * an entry is tapped. The fragment passes the username from its arguments to the view model and
 * collects that model's paging stream into the adapter. An empty listener and each new page
 * emission switch between the list and the empty view. Each row's view holder builds a styled
 * summary line, renders the comment HTML and sets an accessibility description for the whole row.
 */
package net.evnotec.tools.bbs.evnotec

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import app.forum.UserSession
import app.html.HtmlTextViewConfig
import net.evnotec.tools.view.html.trimText
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.LayoutWithEmptyListBinding
import net.evnotec.tools.network.bean.forum.UserComment
import net.evnotec.tools.view.html.AccessibilityHtmlTagHandler
import net.evnotec.tools.ui.weight.html.HtmlTextView
import adapters.addEmptyListener
import adapters.wrapWithLoadState
import resources.R
import app.util2.DateUtils
import net.evnotec.tools.forum.evnotec.TopicDetailActivity

/**
 * 用户评论列表
 */
@AndroidEntryPoint
class UserCommentFragment : Hilt_UserCommentFragment() {

    private val viewModel by viewModels<UserCommentsViewModel>()

    /**
     * Holds the view binding only while a view exists; it is set in onCreateView and cleared in
     * onDestroyView, so helpers use safe calls on it.
     */
    private var binding: LayoutWithEmptyListBinding? = null


    companion object {
        /**
         * The username, which may be null, is stored under "user_name", the key that onViewCreated
         * reads back.
         */
        fun newInstance(username: String?) = UserCommentFragment().apply {
            arguments = bundleOf("user_name" to username)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutWithEmptyListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding ?: return
        // When the session user matches the argument, the "my comments" empty text is used,
        // otherwise the other-user text; two null values also count as a match.
        if (UserSession.getUsername() == arguments?.getString("user_name")) {
            binding.emptyView.setText(R.string.my_empty_comment_text)
        } else {
            binding.emptyView.setText(R.string.user_empty_comment_text)
        }
        val adapter = UserCommentsAdapter()
        // The list shows the load-state wrapper, while paging data is submitted to the inner
        // adapter kept here.
        binding.recyclerView.adapter = adapter.wrapWithLoadState()
        adapter.addEmptyListener {
            updateEmptyView(it)
        }
        updateEmptyView(false)
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed while
        // the binding is cleared. collectLatest drops work on an older page stream once a newer
        // one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getComments().collectLatest { pagingData ->
                updateEmptyView(false)
                adapter.submitData(pagingData)
            }
        }
        viewModel.setUsername(arguments?.getString("user_name"))
    }

    /**
     * Passing true shows only the empty view, and false shows only the list.
     */
    private fun updateEmptyView(status: Boolean) {
        binding?.recyclerView?.visibility = if (status) View.GONE else View.VISIBLE
        binding?.emptyView?.visibility = if (status) View.VISIBLE else View.GONE
    }

    class UserCommentsAdapter :
        PagingDataAdapter<UserComment, CommentViewHolder>(DIFF_CALLBACK) {

        override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
            val item = getItem(position) ?: return
            holder.bind(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
            return CommentViewHolder.create(parent)
        }

        companion object {
            val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UserComment>() {
                // Both checks compare only the comment id.
                override fun areItemsTheSame(
                    oldItem: UserComment, newItem: UserComment
                ): Boolean = oldItem.id == newItem.id

                override fun areContentsTheSame(
                    oldItem: UserComment, newItem: UserComment
                ): Boolean = oldItem.id == newItem.id
            }
        }
    }

    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Builds "<time> 评论了 <author> 的话题 <title>" for the date line. For example, if the text
         * before the author is 20 characters and the author is "abc", the colour span covers 20 to
         * 23. The exclusive span flags keep the text appended after it, " 的话题 ", from taking on
         * the colour or bold style.
         */
        fun bind(comment: UserComment) {
            val headerBuilder = SpannableStringBuilder()
            val contentBuilder = SpannableStringBuilder()
            contentBuilder.append(DateUtils.formatDefaultDateTime(comment.inTime.toString()))
                .append(" ").append("评论了 ")
            var start = contentBuilder.length
            contentBuilder.append(comment.topicUsername)
            val color = itemView.context.resources.getColor(R.color.username_color)
            contentBuilder.setSpan(
                ForegroundColorSpan(color),
                start,
                contentBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            contentBuilder.append(" 的话题 ")
            start = contentBuilder.length
            contentBuilder.append(comment.title)
            contentBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                contentBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextView>(R.id.printDate).text = contentBuilder
            // The row's content description is the date line plus ",说" plus the trimmed comment
            // text.
            headerBuilder.append(contentBuilder).append(",说")
            val htmlContentText = itemView.findViewById<HtmlTextView>(R.id.comment_content)
            val htmlTagHandler = AccessibilityHtmlTagHandler(itemView.context) { _: String, _: String, _: Int -> }
            // Newlines are stripped before HTML parsing, and null content is treated as empty.
            val content = comment.content?.replace("\n", "") ?: ""
            val param = HtmlTextViewConfig(htmlContentText, null, false).apply {
                clearTextColor = true
            }
            htmlContentText.setHtml(content, param, htmlTagHandler)
            // The trimmed result replaces the text that setHtml produced and is also reused in the
            // description.
            val htmlText = htmlContentText.trimText(htmlTagHandler)
            headerBuilder.append(htmlText)
            htmlContentText.text = htmlText
            // The row and the HTML view both get the listener, so tapping the comment body also
            // opens the topic. The HTML view's own click handling would otherwise take those taps.
            val clickListener = View.OnClickListener {
                openTopic(comment, it)
            }
            itemView.setOnClickListener(clickListener)
            htmlContentText.setOnClickListener(clickListener)
            itemView.contentDescription = headerBuilder
        }

        private fun openTopic(comment: UserComment, it: View?) {
            // Opens the topic by its id and passes the comment id as well.
            val intent =
                TopicDetailActivity.createIntent(itemView.context, comment.topicId, comment.id)
            itemView.context.startActivity(intent)
        }

        companion object {
            fun create(parent: ViewGroup): CommentViewHolder {
                // Uses attachToRoot false, because RecyclerView attaches the row itself.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_footprint, parent, false)
                return CommentViewHolder(view)
            }
        }
    }
}
