/*
 * Shows a paged list of forum users, either the current follows or the fans, chosen by the
 * "request_fans" extra. In follows mode, a local broadcast receiver collects unfollowed user ids
 * into the view model's selectedIds. The paging stream is combined with that set, so those users
 * are filtered out without a reload. In either mode, the empty view is toggled from the adapter's
 * item count after loads and submits. The receiver exists only in follows mode and is unregistered
 * in onDestroy.
 */
package net.evnotec.tools.bbs.evnotec

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ItemHomepageEntryBinding
import net.evnotec.tools.databinding.LayoutWithEmptyListBinding
import net.evnotec.tools.network.bean.forum.ForumFollow
import adapters.wrapWithLoadState
import resources.R
import app.ui.AvatarGenerator
import app.ui.startIntent

/**
 * 关注/粉丝列表Activity
 */
@AndroidEntryPoint
class FollowsActivity : Hilt_FollowsActivity() {

    companion object {
        /**
         * When true, the fans list is shown; when false, the follows list is shown, which is also
         * what onCreate falls back to when the extra is missing.
         */
        fun createIntent(context: Context, fans: Boolean): Intent {
            return Intent(context, FollowsActivity::class.java).apply {
                putExtra("request_fans", fans)
            }
        }

        /**
         * The broadcast is process-local, and only a FollowsActivity in follows mode registers for
         * it, so with no such screen open nothing reacts.
         */
        fun sendUnfollowBroadcast(context: Context, id: Int) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent("net.evnotec.tools.action_UNFOLLOWED").apply {
                    putExtra("user_id", id)
                })
        }
    }

    private val binding by lazy {
        LayoutWithEmptyListBinding.inflate(layoutInflater)
    }
    /**
     * Non-null only in follows mode; the instance is kept so onDestroy unregisters exactly the
     * receiver that was registered.
     */
    private var unfollowReceiver: UnfollowReceiver? = null
    private val viewModel by viewModels<FollowsViewModel>()

    /**
     * Assigns a fresh set holding the new id plus all earlier ones, for example {3} plus 7 gives
     * {7, 3}. The combine in onCreate then re-filters the paged list without that user. Returns
     * early if no adapter is attached yet.
     */
    fun addUnfollowed(id: Int) {
        val set = viewModel.selectedIds.value
        viewModel.selectedIds.value = hashSetOf(id).apply { addAll(set) }
        (binding.recyclerView.adapter ?: return).let {
            updateEmptyState(it.itemCount == 0)
        }
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        binding.recyclerView.isVisible = !isEmpty
        binding.emptyView.isVisible = isEmpty
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val isFans = intent.getBooleanExtra("request_fans", false)
        val glide = Glide.with(this)
        // adapter
        val adapter = FollowAdapter(glide)
        binding.recyclerView.adapter = adapter.wrapWithLoadState()
        // Refresh in NotLoading means the initial load has settled, so the item count is
        // meaningful; Loading or Error states leave visibility unchanged.
        adapter.addLoadStateListener {
            if (it.refresh is LoadState.NotLoading) updateEmptyState(adapter.itemCount == 0)
        }
        // empty view
        val emptyLabel = if (isFans) R.string.forum_follow_empty else R.string.forum_fans_empty
        binding.emptyView.setText(emptyLabel)
        if (isFans) {
            // 显示粉丝列表.
            setTitle(getString(R.string.forum_fans))
            lifecycleScope.launch {
                viewModel.observeFans().collectLatest {
                    // Posted before submitData because submitData suspends until the next
                    // PagingData arrives, so code after it would not run for this page; the 500 ms
                    // delay lets the new data apply before counting.
                    binding.root.postDelayed({ updateEmptyState(adapter.itemCount == 0) }, 500)
                    adapter.submitData(it)
                }
            }
        } else {
            //  注册取消关注的广播
            unfollowReceiver = UnfollowReceiver().also {
                LocalBroadcastManager.getInstance(this)
                    .registerReceiver(it, IntentFilter("net.evnotec.tools.action_UNFOLLOWED"))
            }

            lifecycleScope.launch {
                // cachedIn keeps loaded pages in lifecycleScope, so each new selectedIds value
                // re-filters cached data instead of starting a new load. combine emits when either
                // side changes, and collectLatest cancels the previous submit.
                viewModel.observeFollows().cachedIn(lifecycleScope)
                    .combine(viewModel.selectedIds) { pagingData, selectedIds ->
                        pagingData.filter { follow -> follow.userId !in selectedIds }
                    }
                    .collectLatest {
                        binding.root.postDelayed({ updateEmptyState(adapter.itemCount == 0) }, 500)
                        adapter.submitData(it)
                    }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消注册取消关注广播.
        unfollowReceiver?.let {
            // The null check skips fans mode, where nothing was registered, and clearing the field
            // prevents a second unregister.
            LocalBroadcastManager.getInstance(this@FollowsActivity).unregisterReceiver(it)
            unfollowReceiver = null
        }
    }

    class FollowAdapter(private val glide: RequestManager) :
        PagingDataAdapter<ForumFollow, FollowViewHolder>(DIFF_CALLBACK) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_homepage_entry, parent, false)
            return FollowViewHolder(view)
        }

        override fun onBindViewHolder(holder: FollowViewHolder, position: Int) {
            getItem(position)?.let { follow ->
                holder.bind(follow, glide)
            }
        }

        companion object {
            /**
             * Rows are matched by userId, and areContentsTheSame uses the same test, so any item
             * with a matching id counts as unchanged and is not rebound.
             */
            val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ForumFollow>() {
                override fun areItemsTheSame(oldItem: ForumFollow, newItem: ForumFollow): Boolean {
                    return oldItem.userId == newItem.userId
                }

                override fun areContentsTheSame(
                    oldItem: ForumFollow,
                    newItem: ForumFollow
                ): Boolean {
                    return oldItem.userId == newItem.userId
                }
            }
        }
    }

    class FollowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemHomepageEntryBinding.bind(itemView)
        fun bind(follow: ForumFollow, glide: RequestManager) {
            binding.label.text = follow.username
            // A null or empty avatar skips the network load and shows a generated bitmap;
            // otherwise Glide loads it circle-cropped, with the generated avatar as the error
            // fallback.
            if (!follow.avatar.isNullOrEmpty()) {
                glide.load(follow.avatar)
                    .apply(RequestOptions().circleCrop())
                    .error(AvatarGenerator.createAvatar(itemView.context, follow.username))
                    .into(binding.icon)
            } else {
                binding.icon.setImageBitmap(
                    AvatarGenerator.createAvatar(
                        itemView.context,
                        follow.username
                    )
                )
            }
            // Set on every bind so a recycled holder opens the profile of the username it now
            // shows.
            itemView.setOnClickListener {
                startIntent(
                    ForumUserActivity.createIntent(
                        itemView.context,
                        follow.username
                    )
                )
            }
        }
    }

    /**
     * Inner so it can call the activity's addUnfollowed; only the unfollow action is handled and
     * other actions are ignored.
     */
    inner class UnfollowReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "net.evnotec.tools.action_UNFOLLOWED" -> {
                    // A missing extra yields 0, which is then added to the filter set like any
                    // other id.
                    val userId = intent.getIntExtra("user_id", 0)
                    addUnfollowed(userId)
                }
            }
        }
    }
}
