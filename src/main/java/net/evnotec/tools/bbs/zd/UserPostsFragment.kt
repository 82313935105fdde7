/*
 * Shows a paged list of one user's forum posts, or an empty-state message when there are none. The
 * fragment inflates the layout, picks the empty text, and plugs a paging adapter into the list
 * through AdapterWrapper. It then collects the view model's userPosts flow into the adapter before
 * passing the user id to the view model. Each row shows the reply time, the thread author and
 * subject, and the post's HTML body, and opens the topic at that post's floor when tapped.
 */
package net.evnotec.tools.bbs.zd

import o3.AdapterWrapper
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.AppInitializer
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ItemMyPostBinding
import net.evnotec.tools.databinding.LayoutWithEmptyListBinding
import net.evnotec.tools.network.bean.zd.MyPost
import app.util2.DateUtils
import textutil.trimText
import app.util2.PrefsUtils

/**
 * 用户贴子
 */
@AndroidEntryPoint
class UserPostsFragment : Hilt_UserPostsFragment() {

    private var binding: LayoutWithEmptyListBinding? = null

    private val viewModel by viewModels<UserPostViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutWithEmptyListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the view binding here means later showEmptyState callbacks, which use safe
        // calls, do nothing once the view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding ?: return
        // The current user id is turned into a string and compared with the "_uid" argument; a
        // missing argument gives null, so the search-style empty text is shown.
        if ("${AppInitializer.getCurrentUserId()}" == arguments?.getString("_uid")) {
            binding.emptyView.setText(R.string.text_empty_history_post)
        } else {
            binding.emptyView.setText(R.string.text_empty_search_post)
        }
        val myAdapter = MyPostAdapter(requireContext())
        binding.recyclerView.adapter = AdapterWrapper.wrap(myAdapter)
        AdapterWrapper.setOnEmptyListener(myAdapter, this::showEmptyState)
        // Starts with the list visible and the empty view hidden until the adapter reports an
        // empty state.
        showEmptyState(false)
        // Collection is tied to the view lifecycle, and collectLatest cancels a pending submitData
        // when newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.userPosts.collectLatest {
                myAdapter.submitData(it)
            }
        }
        // The id is set only after the collector has started; a missing argument becomes an empty
        // string.
        viewModel.setUserId(arguments?.getString("_uid").orEmpty())
    }

    private fun showEmptyState(isEmpty: Boolean) {
        binding?.recyclerView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding?.emptyView?.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Stores uid under "_uid", the key that onViewCreated reads back.
         */
        fun newInstance(uid: String): UserPostsFragment {
            val fragment = UserPostsFragment()
            val args = bundleOf("_uid" to uid)
            fragment.arguments = args
            return fragment
        }
    }

    class MyPostViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding = ItemMyPostBinding.bind(view)

        fun bindPost(post: MyPost, loadImages: Boolean) {
            val forumPost = post.post
            // dateline is in seconds and is scaled to milliseconds as a string, e.g. 1700000000
            // becomes "1700000000000"; a null post or dateline gives "0".
            val timeString = DateUtils.formatDefaultDateTime("${(forumPost?.dateline ?: 0L) * 1000}") + "　回复"
            binding.primaryText.text = timeString
            val subjectString = "${post.thread?.username}："
            val subject = SpannableStringBuilder(subjectString)
            // Only the "username：" prefix is grayed: for username "ab" the span covers characters
            // 0 to 3. If thread is null, the prefix reads "null：".
            subject.append(post.thread?.subject?.trimText() ?: "")
                .setSpan(
                    ForegroundColorSpan(
                        itemView.resources.getColor(R.color.colorGray20)
                    ), 0, subjectString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            binding.tertiaryText.text = subject
            val message = forumPost?.message ?: ""
            // Legacy mode parses the HTML body, then only leading and trailing spaces and newlines
            // are removed.
            val htmlText = HtmlCompat.fromHtml(
                message, HtmlCompat.FROM_HTML_MODE_LEGACY
            ).trim(' ', '\n')
            binding.secondaryText.text = htmlText
            itemView.contentDescription = "$timeString$subject,说$htmlText"
            itemView.setOnClickListener {
                // A null thread turns tid into the string "null", and a null post opens floor 0.
                it.context.startActivity(
                    ZDTopicDetailsActivity.newIntent(it.context, "${post.thread?.tid}", post.post?.floor ?: 0)
                )
            }
        }
    }

    /**
     * Read once when the adapter is built, from the shared preference, with a resource boolean as
     * the fallback.
     */
    class MyPostAdapter(context: Context) : PagingDataAdapter<MyPost, MyPostViewHolder>(REPO_COMPARATOR) {

        /**
         * 是否加载图片
         */
        private val loadImages = PrefsUtils.getDefaultPrefs(context).getBoolean(
            context.getString(R.string.preference_key_show_topic_images), context.resources.getBoolean(
                R.bool.default_load_topic_images
            )
        )

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPostViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.main_list_item_my_post, parent, false)
            return MyPostViewHolder(view)
        }

        override fun onBindViewHolder(holder: MyPostViewHolder, position: Int) {
            val post = getItem(position)
            // getItem returns null for placeholders, and then the holder keeps whatever it last
            // showed.
            post?.let { holder.bindPost(it, loadImages) }
        }

        companion object {
            private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<MyPost>() {
                // Items are matched by post pid, so two rows whose posts are both null count as
                // the same item.
                override fun areItemsTheSame(oldItem: MyPost, newItem: MyPost): Boolean =
                    oldItem.post?.pid == newItem.post?.pid

                override fun areContentsTheSame(oldItem: MyPost, newItem: MyPost): Boolean =
                    oldItem.post?.pid == newItem.post?.pid
            }
        }
    }
}
