/*
 * Hosts the announcer search screen. It reads the keyword passed through create, starts the search
 * and shows the accumulated results. A loading dialog opens for every search, either the initial
 * one or one started by a new sort choice, and closes on either a result or an error. The
 * observers are registered before the first searchAnnouncer call, so the first outcome reaches
 * them.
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

import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityXmlyCategoryContentBinding
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.SingleButtonAdapter

class AnnouncerSearchFragment : Fragment() {
    /**
     * NewInstanceFactory is enough here because the view model has a no-argument constructor.
     */
    private val model: AnnouncerSearchViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    private val adapter: AnnouncerAdapter by lazy {
        val glide = Glide.with(this)
        AnnouncerAdapter(glide)
    }
    private val loadingDialog = LoadingDialog()

    companion object {
        fun create(keyword: String?): AnnouncerSearchFragment {
            val fragment = AnnouncerSearchFragment()
            fragment.arguments = bundleOf("keyword" to keyword)
            return fragment
        }
    }

    private var _binding: ActivityXmlyCategoryContentBinding? = null

    /**
     * The !! throws if this is used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActivityXmlyCategoryContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val keyword = arguments?.getString("keyword")
        val list = binding.albumList
        list.adapter = adapter
        initDimension()
        // The view model submits the same list instance every time. ListAdapter ignores a
        // resubmitted identical instance, so notifyDataSetChanged forces the rows to refresh.
        model.reposResult.observe(viewLifecycleOwner, {
            loadingDialog.dismissDialog()
            adapter.submitList(it)
            adapter.notifyDataSetChanged()
        })
        // A repeated search also lands here, so the dialog opened for it still closes.
        model.error.observe(viewLifecycleOwner, {
            loadingDialog.dismissDialog()
        })
        binding.subCategorySelect.visibility = View.GONE
        loadingDialog.create(requireContext()).show()
        // A missing keyword argument searches with a null query and the default dimension.
        model.searchAnnouncer(keyword)
        list.setupScrollListener(model)
    }

    /**
     * The first option maps to dimension 4, which is already the view model's default. Picking it
     * after an initial search with the same keyword therefore counts as a repeated search.
     */
    private fun initDimension() {
        val adapter = SingleButtonAdapter(
            arrayListOf("综合排序", "粉丝最多", "声音最多"),
            R.layout.item_single_choice,
            0,
            dataBindCallback = { holder: View, item: String ->
                val textView = holder.findViewById<TextView>(R.id.radio_item)
                textView.text = item},
            selectChangedListener = {
                loadingDialog.create(requireContext()).show()
                // Option index maps to calc_dimension values starting at 4
                model.searchAnnouncer(dimension = it + 4)
                binding.albumList.scrollToPosition(0)
            }
        )
        binding.orderList.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here avoids holding the destroyed view. After this, binding must
        // not be read.
        _binding = null
    }
}
