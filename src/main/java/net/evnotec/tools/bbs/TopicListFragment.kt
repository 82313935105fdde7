/*
 * Shows a paged, pull-to-refresh list of topics for one forum id and tab, both read from the
 * fragment arguments. Once the view exists, a coroutine waits for the view model, sets the tab and
 * passes each PagingData to the adapter. The pull gesture, the action button, a local broadcast
 * and blacklist events for the same forum all end in adapter.refresh(). The refresh receiver is
 * registered per view and unregistered in onDestroyView, and a load-state listener turns the
 * spinner off.
 */
package net.evnotec.tools.bbs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.LoadState
import com.bumptech.glide.Glide
import com.tencent.mars.xlog.Log
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ui.DialogHelper
import net.evnotec.tools.databinding.FragmentTopicListBinding
import o3.AdapterWrapper
import resources.ColorIds
import resources.EventLogger
import resources.ResourceIds
import app.bbs.di.ForumViewModels

@AndroidEntryPoint
class TopicListFragment : Hilt_TopicListFragment() {
    /**
     * Resolved on first use, which in this class is the coroutine launched in onViewCreated, so
     * the forum id comes from arguments that are already set.
     */
    private val viewModel: TopicListViewModel by lazy {
        ForumViewModels.getTopicListViewModel(this, readForumId())
    }

    private fun readForumId(): String {
        // Without arguments, or without a forum id in them, the forum id falls back to "evnotec".
        return arguments?.getString(ARG_FORUM_ID) ?: "evnotec"
    }

    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated returns early when it is
     * null.
     */
    private var binding: FragmentTopicListBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTopicListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null

        // The receiver belongs to the destroyed view, so it is unregistered and cleared here;
        // onViewCreated registers a fresh one for the next view, keeping at most one registered
        // per fragment.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(refreshReceiver!!)
            refreshReceiver = null
        }
    }

    /**
     * Kept in a field so the broadcast receiver and the blacklist handler can refresh it; until
     * onViewCreated assigns it, their refresh calls do nothing.
     */
    private var adapter: TopicAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding ?: return

        val forumId = readForumId()

        // The lambda fills a container supplied by the adapter with a banner ad; closing the ad
        // sets isClosed on that topic.
        val adapter = TopicAdapter(requireContext(), forumId, Glide.with(this@TopicListFragment)) { container, topic ->
            container.addView(
                DialogHelper.createBannerAd(requireActivity(), onClose = {
                    topic.isClosed = true
                })
            )
        }

        binding.apply {
            recyclerView.adapter = AdapterWrapper.wrap(adapter)
            actionButton.attachToRecyclerView(recyclerView, 0)
            // Jumps to the top and turns the spinner on by hand, so the load-state listener below
            // treats this like a pull refresh, clears the spinner and shows the toast.
            actionButton.setOnClickListener {
                recyclerView.scrollToPosition(0)
                swipeRefreshLayout.isRefreshing = true
                adapter.refresh()
                EventLogger.log(requireContext(), "刷新列表")
            }
            swipeRefreshLayout.setColorSchemeResources(ColorIds.accent)
            swipeRefreshLayout.setOnRefreshListener {
                adapter.refresh()
                EventLogger.log(requireContext(), "下拉刷新")
            }

            // Acts only once a refresh settles: Loading is skipped, and only a spinner that is
            // showing is turned off. An error scrolls to the top; a finished load shows the
            // success toast. A refresh from the broadcast or a blacklist event leaves the spinner
            // off, so it shows no toast.
            adapter.addLoadStateListener { loadState ->
                val state = loadState.refresh
                if (loadState.refresh is LoadState.Loading) {
                    return@addLoadStateListener
                }

                if (swipeRefreshLayout.isRefreshing) {
                    swipeRefreshLayout.isRefreshing = false
                    if (state is LoadState.Error) {
                        recyclerView.scrollToPosition(0)
                    } else if (state is LoadState.NotLoading) {
                        DialogHelper.showToastResource(this@TopicListFragment, ResourceIds.refreshSuccessMessage)
                    }
                }
            }
        }

        // 先等待 ViewModel 就绪，再设置 tab 并收集列表数据
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.ensureLoaded()
            // 未传 tab 时默认为空字符串
            viewModel.setTab(arguments?.getString(ARG_TAB, "") ?: "")
            // collectLatest drops an unfinished submitData as soon as a newer PagingData arrives,
            // for example after a tab change.
            viewModel.pagedFlow.collectLatest {
                adapter.submitData(it)
            }
        }

        this.adapter = adapter

        val userService = ForumUserService
        userService.blacklistEvents().observe(viewLifecycleOwner) { event ->
            // 只响应本平台的黑名单事件
            if (event.forumId == forumId) {
                Log.i(TAG, "收到黑名单更新事件，类型=${event.type}, uid=${event.uid}")
                // The refresh runs only after ensureLoaded returns.
                lifecycleScope.launch {
                    viewModel.ensureLoaded()
                    this@TopicListFragment.adapter?.refresh()
                }
            } else {
                Log.d(TAG, "忽略其他平台的黑名单事件：${event.forumId}")
            }
        }

        if (refreshReceiver == null) {
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
                ForumRefreshReceiver().apply {
                    refreshReceiver = this
                }, IntentFilter(ACTION_FORUM_REFRESH)
            )
        }
    }

    private var refreshReceiver: ForumRefreshReceiver? = null

    inner class ForumRefreshReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            adapter?.refresh()
        }
    }

    companion object {
        private const val TAG = "TopicListFragment"

        private const val ARG_FORUM_ID = "_forum_id"
        private const val ARG_TAB = "_tab"
        private const val ACTION_FORUM_REFRESH = "net.evnotec.tools.ACTION_REFRESH_LIST"

        /**
         * Both values go into the arguments bundle, which survives fragment recreation;
         * readForumId and the tab lookup read them back.
         */
        fun newInstance(forumId: String, tabValue: String): TopicListFragment {
            return TopicListFragment().apply {
                this.arguments = bundleOf(
                    ARG_FORUM_ID to forumId,
                    ARG_TAB to tabValue
                )
            }
        }

        /** Shows the forum home's current tab, its topic list, once the forum session is confirmed. */
        fun launch(activity: ForumHomeActivity) = activity.showCurrentTab()

        /**
         * Every TopicListFragment whose view currently has a receiver registered refreshes its
         * adapter on this broadcast, which stays inside the process.
         */
        fun sendRefreshBroadcast(context: Context) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent(ACTION_FORUM_REFRESH))
        }
    }
}
