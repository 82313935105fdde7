/*
 * Drives a search screen with a query field and a two-tab pager. The first tab shows
 * TopicSearchFragment and the second shows TagSearchFragment. A query can come from the search
 * button or the keyboard's search action, and either way it goes to an activity-scoped
 * SearchViewModel. The keyboard closes only when the model accepts the query.
 */
package net.evnotec.tools.forum.evnotec.search

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityBbsSearchBinding

@AndroidEntryPoint
class SearchActivity : Hilt_SearchActivity() {
    val binding by lazy { ActivityBbsSearchBinding.inflate(layoutInflater) }

    lateinit var model: SearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The model is scoped to this activity, so the same instance survives rotation and
        // receives every keyword that search() submits.
        model = ViewModelProvider(this).get(SearchViewModel::class.java)
        binding.back.setOnClickListener {
            finish()
        }
        binding.buttonSearch.setOnClickListener {
            search()
        }
        // Only the keyboard's search action is consumed; returning false leaves other actions to
        // default handling.
        binding.searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else {
                false
            }
        }
        binding.pager.adapter = SearchPagerAdapter(this)
        // Tab labels are indexed by page, so their order must match createFragment: 0 is topics
        // and 1 is tags.
        val entries = arrayOf(
            getString(R.string.topic),
            getString(R.string.title_labeling)
        )

        val tabLayoutMediator = TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            tab.text = entries[position]
        }

        // attach() needs the pager adapter already set, as it is above.
        tabLayoutMediator.attach()

        binding.searchEdit.requestFocus()
    }

    fun search() {
        val edit = binding.searchEdit.editableText
        val search = model.search(edit.toString())
        // A blank or repeated query returns false, which leaves the keyboard open.
        if (search) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                binding.searchEdit.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS,
                null
            )
        }
    }

    class SearchPagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
        /**
         * This count must not exceed the size of entries, or the mediator's entries[position]
         * lookup goes out of bounds.
         */
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> TopicSearchFragment()
                1 -> TagSearchFragment()
                else -> throw IllegalArgumentException("total count is $itemCount,position is $position")
            }
        }

    }
}
