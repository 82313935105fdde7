/*
 * Shows album search results for a keyword, with a sort-order bar and a category popup that re-run
 * the search through AlbumSearchViewModel. The keyword comes from the arguments set by create, and
 * the first search starts in onViewCreated. Each request shows the shared loading dialog, which
 * every result, error, message or category observer dismisses. Categories are fetched only when
 * the category button is tapped while none are held; their arrival then opens the popup, and later
 * taps reuse the held list.
 */
package net.evnotec.tools.xmly.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.ximalaya.ting.android.opensdk.model.category.Category
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityXmlyCategoryContentBinding
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.SingleButtonAdapter
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.xmly.CategoryPopupWindow
import net.evnotec.tools.xmly.album.AlbumAdapter
import net.evnotec.tools.xmly.observeNewValues

class AlbumSearchResultFragment : Fragment() {
    private var _binding: ActivityXmlyCategoryContentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, where _binding is set and cleared;
     * reading it outside that window throws.
     */
    val binding get() = _binding!!
    /**
     * NewInstanceFactory builds the model with its no-argument constructor, scoped to this
     * fragment.
     */
    val model by viewModels<AlbumSearchViewModel> { ViewModelProvider.NewInstanceFactory() }
    val adapter by lazy { AlbumAdapter(Glide.with(this)) }
    private val loadingDialog = LoadingDialog()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = ActivityXmlyCategoryContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Null when the fragment was not made through create or the key is missing; it is passed
        // to the search as is.
        val keyword = arguments?.getString("keyword")
        binding.albumList.adapter = adapter
        initDimension()
        model.reposResult.observe(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            adapter.submitList(it)
            adapter.notifyDataSetChanged()
        }
        model.error.observe(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
        }
        // Values already held when the view is recreated were handled before; skip their redelivery.
        model.message.observeNewValues(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            alertMessage(requireContext(), it)
        }
        model.categories.observeNewValues(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            showSortPupWindow(it)
        }
        binding.subCategorySelect.setOnClickListener {
            // An empty or missing list triggers a fetch, and the categories observer then opens
            // the popup once the list arrives.
            if (model.categories.value.isNullOrEmpty()) {
                loadingDialog.create(requireContext()).show()
                model.getCategories()
            } else {
                showSortPupWindow(model.categories.value!!)
            }
        }
        loadingDialog.create(requireContext()).show()
        model.searchAlbums(keyword)
        binding.albumList.setupScrollListener(model)
    }

    fun initDimension() {
        val names = arrayListOf("综合排序", "最近更新", "最多播放")
        val sortList = arrayOf("relation", "recent", "play")
        // names and sortList are parallel by position, so selecting the third button sends the key
        // "play".
        val adapter = SingleButtonAdapter(names, R.layout.item_single_choice, 0, dataBindCallback = { itemView, name ->
            itemView.findViewById<TextView>(R.id.radio_item).text = name
        }, selectChangedListener = {
            loadingDialog.create(requireContext()).show()
            model.searchAlbums(dimension = sortList[it])
            binding.albumList.scrollToPosition(0)
        })
        binding.orderList.adapter = adapter
    }

    fun showSortPupWindow(categories: List<Category>) {
        // The popup takes the root view's current size; a chosen category re-runs the search with
        // its id and labels the button with its name.
        val window = CategoryPopupWindow(requireContext(), binding.root.width, binding.root.height, categories, clickedListener = {
            loadingDialog.create(requireContext()).show()
            model.searchAlbums(category = it.id)
            binding.subCategorySelect.text = it.categoryName
        })
        window.show(binding.root)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held while the fragment itself lives on.
        _binding = null
    }

    companion object {
        /**
         * The keyword is stored in the arguments bundle, which the fragment keeps when it is
         * recreated.
         */
        fun create(keyword: String?) = AlbumSearchResultFragment().apply {
            arguments = bundleOf("keyword" to keyword)
        }
    }
}
