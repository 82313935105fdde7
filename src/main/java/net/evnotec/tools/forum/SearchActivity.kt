/*
 * Searches forum threads. The search button or the keyboard action shows a loading dialog and
 * hands the typed text to SearchViewModel. The activity observes the model's repoResult to dismiss
 * that dialog and fill the list adapter. A successful but empty result, or any error, switches to
 * the empty view, and an error also prints its stack trace and toasts its message. Further pages
 * are requested through setupScrollListener, which is given the list and the model.
 */
package net.evnotec.tools.forum

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import net.evnotec.tools.DefaultStatusActivity
import net.evnotec.tools.databinding.ActivityZdSearchBinding
import net.evnotec.tools.network.bean.PagingResult
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.showShortToast
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.vo.zd.ForumThread

class SearchActivity: DefaultStatusActivity() {
    lateinit var binding: ActivityZdSearchBinding
    val dataSource: ForumDataSource by lazy { InjectorUtils.provideDataSource(this) }
    val model: SearchViewModel by viewModels { SearchViewModel.Factory(dataSource) }
    val adapter = ForumThreadAdapter()
    val loadingDialog = LoadingDialog()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZdSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Every result arriving here dismisses the dialog, whether it succeeded or failed, so each
        // search is paired with one dismissal.
        model.repoResult.observe(this) { result ->
            loadingDialog.dismissDialog()
            when (result) {
                is PagingResult.Success<*> -> {
                    showEmptyResult(result.data.isEmpty())
                    // Success carries an untyped list, so the cast assumes the data source emits
                    // ForumThread items for search keys.
                    @Suppress("UNCHECKED_CAST")
                    adapter.submitList(result.data as List<ForumThread>)
                }
                is PagingResult.Error -> {
                    result.error.printStackTrace()
                    showEmptyResult(true)
                    showShortToast(result.error.message)
                }
            }
        }
        binding.buttonBack.setOnClickListener {
            finish()
        }
        binding.buttonSearch.setOnClickListener {
            // A new dialog is created for each search and is closed by the repoResult observer.
            loadingDialog.create(this).show()
            model.search(binding.searchEdit.editableText.toString())
        }
        binding.backToTop.attachToRecyclerView(binding.searchList, 0)
        binding.backToTop.setOnClickListener { binding.searchList.scrollToPosition(0) }
        binding.searchEdit.setOnEditorActionListener { view, actionId, event ->

            if (event == null || event.action == KeyEvent.ACTION_UP) {
                loadingDialog.create(this).show()
                model.search(binding.searchEdit.editableText.toString())
            }
            true
        }
        binding.searchList.adapter = adapter
        binding.searchEdit.requestFocus()
        setupScrollListener(binding.searchList, model)
    }


    /**
     * The non-empty branch does not touch backToTop, so after an empty result it stays hidden
     * until something else shows it.
     */
    fun showEmptyResult(shouldShow: Boolean) {
        if (shouldShow) {
            binding.searchList.visibility = View.GONE
            binding.resultCount.visibility = View.VISIBLE
            binding.backToTop.visibility = View.GONE
        } else {
            binding.searchList.visibility = View.VISIBLE
            binding.resultCount.visibility = View.GONE
        }
    }
}
