/*
 * Lists the tracks of one album, given as album_id in the arguments, in pages of 20 that
 * TrackListViewModel loads on request. onViewCreated connects the LiveData observers to the
 * adapter and header views. It picks the starting page from the playing track when that track
 * belongs to this album, and registers a player listener that onDestroyView removes. The order
 * switch, the page dialog and pull-to-refresh all go through model.requestTracks or
 * model.requirePrevious. A nonzero adapter.totalCount marks reverse order and drives both the page
 * labels and the page index sent back.
 */
package net.evnotec.tools.xmly.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentTrackListBinding
import net.evnotec.tools.read.view.SingleChoiceAdapter
import net.evnotec.tools.setupScrollListener
import net.evnotec.tools.xmly.XmPlayerStatusListener
import net.evnotec.tools.xmly.XmlyPlayManager

class TrackListFragment : Fragment() {

    private var _binding: FragmentTrackListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window checkNotNull throws.
     */
    private val binding: FragmentTrackListBinding get() = checkNotNull(_binding)
    private val model: TrackListViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    private val adapter: TrackAdapter = TrackAdapter { _, position ->
        startPlay(position)
    }

    private val playerStatusListener = object : XmPlayerStatusListener() {
        override fun onSoundSwitch(
            preModel: PlayableModel?,
            curModel: PlayableModel?
        ) {
            // Redraws every row whenever playback switches to another sound.
            adapter.notifyDataSetChanged()
        }
    }

    private fun showPageSelectDialog() {
        val total = model.totalCount.value ?: return
        // In reverse order the selected position counts from the end, so it is turned into a track
        // number counted from the start.
        val selectedIndex = if (adapter.totalCount > 0) {
            adapter.totalCount - model.getSelectedPosition()
        } else {
            model.getSelectedPosition()
        }
        // One entry per page of 20 tracks
        val tracks = mutableListOf<String>()
        var start = 1
        var end = 0
        var selectedPosition = 0
        // With total 45 this builds "1 至 20", "21 至 40" and "41 至 45". With total 0 the list stays
        // empty.
        while (total > end) {
            end = start + 19
            if (end > total) {
                end = total
            }
            tracks.add("$start 至 $end")
            if (start <= selectedIndex && end >= selectedIndex) {
                selectedPosition = tracks.size - 1
            }
            start = end + 1
        }
        val recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.page_jump)
            .setView(recyclerView)
            .setPositiveButton(android.R.string.cancel, null)
            .create()
        recyclerView.adapter = SingleChoiceAdapter(tracks.toTypedArray(), selectedPosition) {
            // Forward order requests page it + 1. In reverse the page numbers are mirrored, so
            // with 3 pages the first entry requests page 3.
            val order = adapter.totalCount == 0
            val index = if (order) {
                it + 1
            } else {
                tracks.size - it
            }
            model.requestTracks(model.albumId, order, index)
            dialog.dismiss()
        }
        recyclerView.scrollToPosition(selectedPosition)
        dialog.show()
    }

    private fun startPlay(position: Int) {
        // Does nothing while no track list has been loaded.
        model.trackList?.let {
            XmlyPlayManager.playCommonTrackList(it, position, binding.switchOrder.isChecked)
            TrackPlayActivity.startActivityWithAnim(requireActivity())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTrackListBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an album id the view stays unconnected and nothing is requested.
        val albumId = arguments?.getLong("album_id") ?: return
        val trackList = binding.trackList
        trackList.adapter = adapter
        model.repos.observe(viewLifecycleOwner) {
            adapter.submitList(it)
            adapter.notifyDataSetChanged()
        }
        model.totalCount.observe(viewLifecycleOwner) {
            binding.totalPage.text = "共${it}集"
        }
        model.refreshing.observe(viewLifecycleOwner) {
            binding.swipeToRefresh.isRefreshing = it
        }
        binding.switchOrder.setOnClickListener {
            val order = !binding.switchOrder.isChecked
            binding.switchOrder.isChecked = order
            // Reloads from page 1 in the new order and jumps back to the top of the list.
            model.requestTracks(model.albumId, order, 1)
            binding.trackList.scrollToPosition(0)
            val total: Int
            if (!order) {
                binding.switchOrder.text = "反序"
                total = model.totalCount.value ?: 0
            } else {
                binding.switchOrder.text = "正序"
                total = 0
            }
            // Nonzero only in reverse order, which showPageSelectDialog reads as the reverse-order
            // flag.
            adapter.totalCount = total
        }
        binding.totalPage.setOnClickListener {
            showPageSelectDialog()
        }
        binding.swipeToRefresh.setOnRefreshListener {
            model.requirePrevious()
        }
        var playingTrack = XmlyPlayManager.getPlayingTrack()
        var selectIndex = 1
        if (playingTrack?.album?.albumId == albumId) {
            binding.playAll.text = "继续播放"
            // Pages hold 20 tracks, so orderNum 45 gives page 3.
            selectIndex = playingTrack.orderNum / 20 + 1
        } else {
            // Cleared so that Play All starts this album from its first track instead of reopening
            // the player.
            playingTrack = null
        }
        model.requestTracks(albumId, true, selectIndex)
        binding.trackList.setupScrollListener(model)
        XmlyPlayManager.addPlayerStatusListener(playerStatusListener)
        binding.playAll.setOnClickListener {
            if (playingTrack == null) {
                startPlay(0)
            } else {
                TrackPlayActivity.startActivityWithAnim(requireActivity())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rows and the button label are refreshed on return, since playback may have changed in
        // the meantime.
        adapter.notifyDataSetChanged()
        XmlyPlayManager.getPlayingTrack()?.let {
            if (it.album?.albumId == model.albumId) {
                binding.playAll.text = "继续播放"
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Balances the addPlayerStatusListener call made in onViewCreated.
        XmlyPlayManager.removePlayerStatusListener(playerStatusListener)
    }

    companion object {
        fun create(albumId: Long): TrackListFragment {
            val fragment = TrackListFragment()
            fragment.arguments = bundleOf("album_id" to albumId)
            return fragment
        }
    }
}
