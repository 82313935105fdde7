/*
 * Shows tag search results as a plain list and re-runs the search whenever the keyword shared with
 * the host activity changes. Each search shows a loading dialog that is dismissed when a response
 * arrives. Each response then goes through dispatchForumResponse. A successful tag list replaces
 * the adapter's contents, and tapping a tag opens its topic screen.
 */
package net.evnotec.tools.forum.evnotec.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.dispatchForumResponse
import net.evnotec.tools.forum.evnotec.TagAdapter
import net.evnotec.tools.forum.evnotec.TagTopicActivity
import net.evnotec.tools.view.LoadingDialog

@AndroidEntryPoint(Fragment::class)
class TagSearchFragment : Hilt_TagSearchFragment() {
    /**
     * Scoped to the activity, so a keyword set elsewhere in the search screen reaches this
     * fragment; the tag model below belongs to this fragment alone.
     */
    val searchModel: SearchViewModel by activityViewModels()
    val model: TagSearchViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast holds because onCreateView always returns a RecyclerView.
        val parent = view as RecyclerView
        val adapter = TagAdapter(Glide.with(this)) {
            startActivity(TagTopicActivity.intentFor(requireContext(), it))
        }
        adapter.setShowEmptyResult(true)
        adapter.setEmptyTextResId(R.string.empty_result_search)
        parent.adapter = adapter
        searchModel.keyword.observe(viewLifecycleOwner) {
            val dialog = LoadingDialog().create(requireContext())
            dialog.show()
            lifecycleScope.launch {
                // collectLatest drops unfinished handling of an older emission when a newer one
                // comes from the same flow.
                model.searchTag(it).collectLatest { response ->
                    dialog.dismissDialog()
                    // Only the success branch is given here, so only a successful list updates the
                    // adapter.
                    dispatchForumResponse(
                        response = response,
                        success = { list -> adapter.setTags(list) }
                    )
                }
            }
        }
    }
}
