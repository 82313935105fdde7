/*
 * Shows a paged list of users, either fans or followees depending on the "request_fans" extra,
 * with an empty-state text in place of the list. In the followee case, a local broadcast carrying
 * an unfollowed user id adds that id to the view model's removedItems set. Combining that set with
 * the paged flow re-filters the list without reloading it. The receiver is registered in onCreate
 * only for followees and unregistered in onDestroy. notifyUnfollowed is the sending side, and
 * intentFor builds the launching intent.
 */
package net.evnotec.tools.forum.evnotec.user

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.cachedIn
import androidx.paging.filter
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import net.evnotec.tools.databinding.LayoutWithEmptyListBinding

@AndroidEntryPoint
class FollowsActivity : Hilt_FollowsActivity() {
    val binding by lazy { LayoutWithEmptyListBinding.inflate(layoutInflater) }
    val model by viewModels<FollowViewModel>()
    private var unfollowedReceiver: UnfollowedReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val requestFans = intent.getBooleanExtra("request_fans", false)
        val emptyId =
            if (requestFans) net.evnotec.tools.R.string.no_fans else net.evnotec.tools.R.string.no_followee
        val adapter =
            FollowAdapter(emptyId, Glide.with(this))
        binding.list.adapter = adapter
        binding.emptyList.setText(emptyId)
        if (requestFans) {
            title = getString(net.evnotec.tools.R.string.my_fans)
            lifecycleScope.launchWhenCreated {
                model.getFans().collectLatest {
                    // Any new page data hides the empty text; only remove shows it again.
                    showEmpty(false)
                    adapter.submitData(it)
                }
            }
        } else {
            // 关注列表监听取消关注广播，过滤掉已取消关注的用户
            val intentFilter = IntentFilter("net.evnotec.tools.action_UNFOLLOWED")
            unfollowedReceiver = UnfollowedReceiver()
            LocalBroadcastManager.getInstance(this).registerReceiver(unfollowedReceiver!!, intentFilter)
            lifecycleScope.launchWhenCreated {
                // cachedIn keeps the loaded pages, so each change of removedItems re-filters the
                // cached data instead of fetching it again.
                model.getFollows().cachedIn(lifecycleScope)
                    .combine(model.removedItems) { pagingData, mutedItems ->
                        pagingData.filter {
                            !mutedItems.contains(it.userId)
                        }
                    }.collectLatest {
                        showEmpty(false)
                        adapter.submitData(it)
                    }
            }
        }
    }

    fun showEmpty(show: Boolean) {
        binding.list.isGone = show
        binding.emptyList.isVisible = show
    }

    inner class UnfollowedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (null != intent && "net.evnotec.tools.action_UNFOLLOWED" == intent.action) {
                // An intent without the extra removes user id 0.
                remove(intent.getIntExtra("user_id", 0))
            }
        }
    }

    fun remove(userId: Int) {
        // A fresh set is built and assigned instead of changing the held one, so the new value is
        // a different object; for example, held {3} and an unfollow of 7 give {7, 3}.
        val newSet = hashSetOf(userId)
        newSet.addAll(model.removedItems.value)
        model.removedItems.value = newSet
        val adapter = binding.list.adapter ?: return
        // itemCount is read before the filtered data reaches the adapter, so a count of 1 means
        // the removed user was the last row and the empty text is shown.
        showEmpty(adapter.itemCount == 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        unfollowedReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
            unfollowedReceiver = null
        }
    }

    companion object {
        fun intentFor(context: Context, requestFans: Boolean) =
            Intent(context, FollowsActivity::class.java)
                .putExtra("request_fans", requestFans)

        /**
         * Reaches every receiver registered for this action in the same process.
         */
        fun notifyUnfollowed(context: Context, userId: Int) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("net.evnotec.tools.action_UNFOLLOWED").putExtra("user_id", userId))
        }
    }
}
