/*
 * Shows a paged topic list from FolloweeTopicsViewModel.pagingData through a TopicAdapter, or a
 * login prompt instead of the list when UserSession reports no login. Tapping goLogin runs
 * checkLoginAndRefresh. With no stored token it opens LoginActivity, and an OK result re-runs the
 * same check. With a token it calls ForumLoginHelper.ensureLoggedIn and then triggers a refresh.
 * The empty placeholder is toggled by updateEmptyState, both from the adapter's load-state
 * listener and from a delayed check after each new PagingData. Because binding is null outside the
 * view's lifetime, callbacks reach views only through safe calls.
 */
package net.evnotec.tools.bbs.evnotec

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.forum.ForumLoginHelper
import app.forum.UserSession
import app.ui.showToastFragment
import app.ui.showToastResource
import net.evnotec.tools.bbs.TopicAdapter
import net.evnotec.tools.databinding.FragmentFolloweeTopicsBinding
import net.evnotec.tools.ui.login.LoginActivity
import o3.AdapterWrapper
import resources.ResourceIds
import resources.TokenManager

@AndroidEntryPoint
class FolloweeTopicsFragment : Hilt_FolloweeTopicsFragment() {
    private val viewModel by viewModels<FolloweeTopicsViewModel>()
    /**
     * Null between onDestroyView and the next onCreateView, so late callbacks that use binding?.
     * do nothing.
     */
    private var binding: FragmentFolloweeTopicsBinding? = null
    private val presenter by lazy {
        ForumLoginHelper(requireContext())
    }
    /**
     * Lazy so that requireContext and Glide.with run only once the fragment is attached. Each time
     * a refresh load settles, the list is swapped for the placeholder if the snapshot holds zero
     * items.
     */
    private val adapter by lazy {
        TopicAdapter(requireContext(), "evnotec", Glide.with(this)).apply {
            addLoadStateListener {
                if (it.refresh is LoadState.NotLoading) updateEmptyState(snapshot().isEmpty())
            }
        }
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val loginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == AppCompatActivity.RESULT_OK) {
                checkLoginAndRefresh()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentFolloweeTopicsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.let { binding ->
            val isLoggedIn = UserSession.isLoggedIn()

            // When logged out, only the login prompt stays visible.
            if (!isLoggedIn) {
                binding.doLogin.visibility = View.VISIBLE
                binding.swipeToRefresh.visibility = View.GONE
                binding.emptyList.visibility = View.GONE
            } else {
                binding.doLogin.visibility = View.GONE
                binding.swipeToRefresh.visibility = View.VISIBLE
            }

            binding.goLogin.setOnClickListener {
                checkLoginAndRefresh()
            }

            // 设置Adapter
            binding.list.adapter = AdapterWrapper.wrap(adapter)

            // Pull-to-refresh reloads the current pager through adapter.refresh rather than
            // bumping the ViewModel trigger.
            binding.swipeToRefresh.setOnRefreshListener {
                adapter.refresh()
            }
            // 收集分页数据
            viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest cancels the previous block, including its suspended submitData, as
                // soon as a newer PagingData arrives.
                viewModel.pagingData.collectLatest { pagingData ->
                    if (binding.swipeToRefresh.isRefreshing) {
                        binding.swipeToRefresh.isRefreshing = false
                        showToastResource(ResourceIds.strDataLoadSuccess)
                    }
                    // Re-checks emptiness 500 ms later. The snapshot read right here may still
                    // reflect the old data.
                    mainHandler.postDelayed({
                        updateEmptyState(adapter.snapshot().isEmpty())
                    }, 500)
                    adapter.submitData(pagingData)
                }
            }
            // 已登录时自动刷新一次
            if (UserSession.isLoggedIn()) {
                // The trigger LiveData starts without a value, so no PagingData is emitted until
                // this first call.
                viewModel.triggerRefresh()
            }
        }
    }

    private fun checkLoginAndRefresh() {
        // A null or empty token counts as logged out and sends the user to the login screen.
        if (TokenManager.getInstance().reloadToken()
                .isNullOrEmpty()
        ) {
            val intent = Intent(requireContext(), LoginActivity::class.java)
            loginLauncher.launch(intent)
        } else {
            presenter.ensureLoggedIn { ok, msg ->
                if (ok) {
                    binding?.doLogin?.visibility =
                        View.GONE
                    binding?.swipeToRefresh?.visibility =
                        View.VISIBLE

                    viewModel.triggerRefresh()
                } else {
                    // A failed check with a null message shows an empty toast.
                    showToastFragment(msg ?: "")
                }
            }
        }
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        binding?.swipeToRefresh?.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding?.emptyList?.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }
}
