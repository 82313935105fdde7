/*
 * Shows a paged list of points log entries. Pages flow from the view model into the adapter, and
 * the adapter's load states decide which of the progress, error, empty and list views are visible.
 * The action button retries failed loads through the adapter, and a footer adapter is attached
 * below the list.
 */
package net.evnotec.tools.AI.ui.points

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityAiPointsDetailBinding
import net.evnotec.tools.ui.weight.list.NetworkLoadStateAdapter
import resources.ResourceIds3

@AndroidEntryPoint
class AIPointsDetailActivity : Hilt_AIPointsDetailActivity() {

    private lateinit var binding: ActivityAiPointsDetailBinding

    private val viewModel: AIPointsDetailViewModel by viewModels()
    private val logAdapter = AIPointsLogAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAiPointsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(ResourceIds3.ai_points_detail_title)

        binding.pointsList.layoutManager = LinearLayoutManager(this)
        binding.pointsList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.pointsList.adapter = logAdapter.withLoadStateFooter(NetworkLoadStateAdapter(logAdapter))
        binding.actionButton.setOnClickListener {
            logAdapter.retry()
        }

        // Runs on each load state change, and only the refresh state and whether append reached
        // the end drive the placeholders.
        logAdapter.addLoadStateListener { loadStates ->
            updateState(loadStates.refresh, loadStates.append.endOfPaginationReached)
        }

        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, and collectLatest cancels a
            // pending submitData when newer PagingData arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pagingData.collectLatest { pagingData ->
                    logAdapter.submitData(pagingData)
                }
            }
        }
    }

    private fun updateState(refreshState: LoadState, endOfPaginationReached: Boolean) {
        // Placeholders show only while no items are loaded, so a refresh over an existing list
        // keeps the list on screen.
        val isEmpty = logAdapter.itemCount == 0
        binding.progressBar.visibility = if (refreshState is LoadState.Loading && isEmpty) View.VISIBLE else View.GONE
        binding.errorState.visibility = if (refreshState is LoadState.Error && isEmpty) View.VISIBLE else View.GONE
        // Needs a finished refresh and append at its end, so an empty page with more to fetch
        // shows no empty text.
        binding.emptyText.visibility = if (refreshState is LoadState.NotLoading && endOfPaginationReached && isEmpty) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Reads the visibilities set just above, so it must stay after them; the list stays
        // visible alongside the empty text.
        binding.pointsList.visibility = if (
            binding.progressBar.visibility != View.VISIBLE && binding.errorState.visibility != View.VISIBLE
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Uses the error's message only for an Error state that has one, and otherwise the common
        // network error string; the text is set on every call.
        val message = (refreshState as? LoadState.Error)?.error?.message ?: getString(ResourceIds3.common_network_error)
        binding.detailText.text = message
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, AIPointsDetailActivity::class.java)
        }
    }
}
