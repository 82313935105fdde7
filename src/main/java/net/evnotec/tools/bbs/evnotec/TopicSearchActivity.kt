/*
 * Search screen for forum topics. A query from the search field goes to TopicSearchViewModel, and
 * its paging data is collected into a TopicAdapter that is shown through AdapterWrapper. The
 * button, the Enter key and the keyboard's search action all start a search through performSearch.
 * The result list and the empty text are switched as a pair, both when a refresh finishes and one
 * second after each new PagingData arrives.
 */
package net.evnotec.tools.bbs.evnotec

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.bbs.TopicAdapter
import net.evnotec.tools.databinding.ActivityTopicSearchBinding
import net.evnotec.tools.read.utils.hideKeyboard
import o3.AdapterWrapper
import app.ui.StatusBarHelper
import app.util2.ToastUtils
import resources.ColorIds
import resources.StringIds
import ui.SimpleTextWatcher

/**
 * 搜索
 *
 */
@AndroidEntryPoint
class TopicSearchActivity : Hilt_TopicSearchActivity() {
    private val binding by lazy { ActivityTopicSearchBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<TopicSearchViewModel>()
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Exactly one of the result list and the empty text is visible at a time.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        binding.resultList.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.emptyText.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    private fun performSearch() {
        val query = binding.searchInput.editableText.toString()
        // An empty query shows a toast and starts no search; text made only of spaces is not
        // treated as empty.
        if (query.isEmpty()) {
            ToastUtils.showToast(
                this,
                StringIds.enter_keywords_to_search
            )
            return
        }
        viewModel.search(query)
        binding.searchInput.clearFocus()
        binding.searchInput.hideKeyboard()
        // The list is shown right away; checkEmpty hides it again later if the new results are
        // empty.
        updateEmptyState(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusBarHelper.setStatusBarColor(this, getColor(ColorIds.status_bar), 0)
        binding.searchInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // The clear icon is visible only while the field holds text.
                binding.rightImage.visibility =
                    if (binding.searchInput.editableText.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })
        binding.leftImage.setOnClickListener { finish() }
        binding.searchButton.setOnClickListener { performSearch() }
        binding.rightImage.setOnClickListener {
            binding.searchInput.setText("")
            binding.searchInput.requestFocus()
        }
        binding.searchInput.setOnKeyListener({ _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                performSearch()
                // Enter is consumed here; other keys return false and keep their normal handling.
                return@setOnKeyListener true
            }
            false
        })
        binding.searchInput.setOnEditorActionListener({ _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                return@setOnEditorActionListener true
            }
            false
        })
        val mAdapter = TopicAdapter(this, "evnotec", Glide.with(this))
        binding.resultList.adapter = AdapterWrapper.wrap(mAdapter)
        mAdapter.addLoadStateListener {
            if (it.refresh is LoadState.NotLoading) checkEmpty(mAdapter)
        }
        lifecycleScope.launch {
            // collectLatest drops work on an older PagingData when a newer one arrives. The
            // delayed check is posted before submitData because submitData suspends while that
            // data is in use.
            viewModel.pagingData.collectLatest {
                uiHandler.postDelayed({ checkEmpty(mAdapter) }, 1000)
                mAdapter.submitData(it)
            }
        }
        binding.searchInput.requestFocus()
    }

    private fun checkEmpty(adapter: TopicAdapter) {
        val empty = adapter.itemCount == 0
        updateEmptyState(empty)
    }
}
