/*
 * Shows paged topic search results in a plain RecyclerView for the keyword held by an
 * activity-scoped SearchViewModel. Each keyword builds a fresh TopicAdapter wrapped with
 * load-state header and footer, shows a loading dialog and asks SearchTopicViewModel to search. A
 * separate coroutine collects model.topics and hands each PagingData to whichever adapter the
 * adapter field points to at that moment.
 */
package net.evnotec.tools.forum.evnotec.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.forum.evnotec.TopicAdapter
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.NetworkLoadStateAdapter

@AndroidEntryPoint
class TopicSearchFragment : Hilt_TopicSearchFragment() {
    private val model: SearchTopicViewModel by viewModels()
    private var adapter: TopicAdapter? = null
    /**
     * Lazy, so requireContext runs only once the fragment is attached; one dialog instance is
     * reused for every search.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog().create(requireContext()) }
    private lateinit var searchViewModel: SearchViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val listView = view as RecyclerView
        // Scoped to the hosting activity, so this fragment reacts to keywords written by anything
        // sharing that instance.
        searchViewModel = ViewModelProvider(requireActivity()).get(SearchViewModel::class.java)
        searchViewModel.keyword.observe(viewLifecycleOwner) { keyword ->
            adapter = null
            // A new adapter per keyword starts empty, so earlier results and paging state are not
            // carried into the new search.
            val searchAdapter = TopicAdapter(Glide.with(this))
            searchAdapter.withLoadStateHeaderAndFooter(
                    NetworkLoadStateAdapter(searchAdapter), NetworkLoadStateAdapter(searchAdapter)
            ).also {
                // The RecyclerView gets the concatenated adapter, but data must go to
                // searchAdapter itself, which is why that one is kept in the field.
                listView.adapter = it
            }
            searchAdapter.setShowEmptyResult(true)
            searchAdapter.setEmptyTextResId(R.string.empty_result_search)
            adapter = searchAdapter
            // Closed only by the collector below, on the next PagingData emitted.
            loadingDialog.show()
            model.search(keyword)
        }
        // Feed each new page stream into the adapter of the latest search.
        viewLifecycleOwner.lifecycleScope.launch {
            model.topics.collectLatest {
                // Dismissed on the first emission, which can come before any page has actually
                // loaded.
                loadingDialog.dismissDialog()
                adapter?.submitData(it)
            }
        }
    }
}
