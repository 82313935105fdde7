/*
 * Hosts a two-page pager showing CatalogueFragment and BookMarkFragment under labelled tabs, with
 * a back button that pops the navigation stack. The BookReadViewModel is fetched at activity scope
 * and built from the activity intent's book_name extra, so it can be the same instance other
 * fragments of that activity get. The voice-playing state is read when the view is created and
 * written back to the model's needPlaying when the fragment pauses.
 */
package net.evnotec.tools.read.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import net.evnotec.tools.databinding.FragmentCatalogueBookmarkBinding

class CatalogueAndBookmarkFragment : Fragment() {
    // This property is only valid between onCreateView and
    // onDestroyView.
    private var _binding: FragmentCatalogueBookmarkBinding? = null
    /**
     * Set only when the intent carries book_name; the model getter throws if it is read while this
     * is still null.
     */
    private var _model: BookReadViewModel? = null
    private val model
        get() = _model!!
    private val binding
        get() = _binding!!
    /**
     * Snapshot of playback taken once in onViewCreated and not refreshed later, so onPause writes
     * back the state from view creation.
     */
    private var isPlaying = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCatalogueBookmarkBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Page order is fixed: position 0 is the catalogue and 1 the bookmarks, and the tab label
     * array below is indexed in the same order.
     */
    class SearchResultPageAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> CatalogueFragment()
                1 -> BookMarkFragment()
                else -> throw IndexOutOfBoundsException("item count is $itemCount,position is $position")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val bookName = requireActivity().intent.getStringExtra("book_name")
        if (null != bookName) {
            // Scoped to the activity, the provider returns an existing BookReadViewModel if one
            // exists, so this factory, and the bookName it captures, is used only on first
            // creation.
            _model = ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return BookReadViewModel(requireContext(), bookName) as T
                }
            }).get(BookReadViewModel::class.java)
            isPlaying = model.isVoicePlaying()
            binding.back.setOnClickListener { findNavController().popBackStack() }
            binding.viewPager.adapter = SearchResultPageAdapter(requireActivity())
            // attach links tab selection to pager swipes; each tab's label is picked from the
            // array by its page position.
            TabLayoutMediator(
                binding.tabs,
                binding.viewPager
            ) { tab, position ->
                tab.text = arrayOf("目录", "书签")[position]
            }.attach()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no view references between onDestroyView and the
        // next onCreateView.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Hands the playback state captured at view creation back to the shared model.
        model.needPlaying.value = isPlaying
    }
}
