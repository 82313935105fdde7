/*
 * Shows radio search results for one keyword and starts playback when a station is tapped. create
 * stores the keyword in the arguments. onViewCreated shows a loading dialog, starts the search and
 * observes the model's result and error LiveData, and either one closes the dialog. Further pages
 * load as the list scrolls.
 */
package net.evnotec.tools.xmly.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import net.evnotec.tools.databinding.ActivityXmlyCategoryContentBinding
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.xmly.XimalayaRequest
import net.evnotec.tools.xmly.XmlyPlayManager
import net.evnotec.tools.xmly.radio.RadioAdapter
import net.evnotec.tools.xmly.radio.RadioPlayActivity

class RadioSearchResultFragment : Fragment() {
    private val model by viewModels<RadioSearchViewModel> { ViewModelProvider.NewInstanceFactory() }
    private var _binding: ActivityXmlyCategoryContentBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val adapter: RadioAdapter by lazy {
        RadioAdapter(Glide.with(this)) { album ->
            XmlyPlayManager.playRadio(album)
            val intent = Intent(requireContext(), RadioPlayActivity::class.java)
            startActivity(intent)
            // Hands the whole loaded list to XimalayaRequest.radios, not only the tapped station.
            XimalayaRequest.radios = model.reposResult.value
        }
    }

    private val loadingDialog: LoadingDialog = LoadingDialog()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActivityXmlyCategoryContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout is shared with category content, so its category and order controls are
        // hidden here.
        binding.subCategorySelect.visibility = View.GONE
        binding.orderList.visibility = View.GONE
        val keyword = arguments?.getString("keyword")
        binding.albumList.adapter = adapter
        model.reposResult.observe(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            adapter.submitList(it)
            // reposResult always carries the same growing cache list, so the adapter is told
            // explicitly to redraw everything.
            adapter.notifyDataSetChanged()
        }
        model.error.observe(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
        }
        loadingDialog.create(requireContext()).show()
        // When the view is recreated with the same keyword, the model reports a duplicate-search
        // error instead of fetching again. That error closes the dialog, and the observer above
        // receives the cached list again.
        model.searchRadio(keyword)
        setupScrollListener(binding.albumList, model)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        fun create(keyword: String?): RadioSearchResultFragment {
            val fragment = RadioSearchResultFragment()
            fragment.arguments = bundleOf("keyword" to keyword)
            return fragment
        }
    }
}
