/*
 * Shows news sites and their channels, driven by a NewsViewModel shared at activity scope.
 * initView registers observers for the source list, the current site's channels and errors, shows
 * a loading dialog, then requests sources. Picking a site in the dialog from showSiteList requests
 * that site's channels, whose arrival rebuilds the channel list through bindChannels. Tapping a
 * channel hands the choice and the full list back to the model.
 */
package net.evnotec.tools.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import net.evnotec.tools.BaseFragment
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentNewsBinding
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.LoadingDialog

class NewsFragment : BaseFragment() {

    /**
     * These accessors throw if read before setRootView and initView have filled the backing
     * fields.
     */
    val binding get() = _binding!!
    val model get() = _model!!
    var _binding: FragmentNewsBinding? = null
    var _model: NewsViewModel? = null
    val loadingDialog = LoadingDialog()

    override fun setRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView(view: View) {
        // Scoping to the activity lets other fragments of the same activity share this model's
        // state.
        _model = ViewModelProvider(requireActivity()).get(NewsViewModel::class.java)
        binding.back.setOnClickListener { requireActivity().finish() }
        binding.others.setOnClickListener { showSiteList() }
        model.totalSource.observe(viewLifecycleOwner, {
            binding.others.isEnabled = true
            binding.title.text = it[0].name
        })
        model.siteChannels.observe(viewLifecycleOwner, {
            // Both the channels and error observers dismiss the loading dialog, so either outcome
            // ends loading.
            loadingDialog.dismissDialog()
            bindChannels(it)
        })
        model.error.observe(viewLifecycleOwner, {
            loadingDialog.dismissDialog()
            ToastUtils.showShortToast(requireContext(), it)
        })
        // The dialog is opened before the request, so it covers the whole wait.
        loadingDialog.create(requireContext()).show()
        model.requestSiteSource(null)
    }

    fun showSiteList() {
        val sites = model.siteList()
        val listView = ListView(requireContext()).apply {
            divider = null
        }
        listView.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_list_item_1,
            android.R.id.text1,
            Array(sites.size) { sites[it].name }
        )
        val alert = androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(R.string.switch_source)
            .setView(listView)
            .setPositiveButton(android.R.string.cancel) { dialog, which -> }
            .create()
        // Position indexes sites directly because the adapter was built from that same list in the
        // same order.
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val site = sites[position]
                model.requestChannels(site.ch)
                model.site.value = site
                binding.title.text = site.name
                requireActivity().title = site.name
                // The dialog closes only after the request, site value and both titles are
                // updated.
                alert.dismiss()
            }
        alert.show()
    }

    fun bindChannels(channel: List<ToolsApi.NewsChannels>) {
        binding.channels.apply {
            divider = null
        }.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_list_item_1,
            android.R.id.text1,
            Array(channel.size) { channel[it].name }
        )
        binding.channels.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val select = channel[position]
                model.setSelectChannel(select)
                model.updateSelectChannels(channel)
            }
    }

    override fun initData() {

    }
}
