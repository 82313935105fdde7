/*
 * Shows locally stored play history and turns a tapped entry into playback. The history is
 * reloaded on every resume: the view model fills reposResult, which is handed to the adapter. A
 * tap on a type 1 entry asks the view model for the album's tracks, and a tap on a type 2 entry
 * asks for the radio; whatever the view model publishes opens the matching play screen. The
 * adapter's selection callback shows or hides the delete bar, and the buttons on that bar drive
 * the adapter's selection and deletion.
 */
package net.evnotec.tools.xmly.history

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import net.evnotec.tools.databinding.FragmentXmlyPlayHistoryBinding
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.vo.XmlyPlayHistory
import net.evnotec.tools.xmly.PlayFloatingViewManager
import net.evnotec.tools.xmly.XmlyPlayManager
import net.evnotec.tools.xmly.album.TrackPlayActivity
import net.evnotec.tools.xmly.radio.RadioPlayActivity
import net.evnotec.tools.xmly.observeNewValues

class LocalPlayHistoryFragment : Fragment() {

    private var _binding: FragmentXmlyPlayHistoryBinding? = null

    /**
     * Usable only between onCreateView and onDestroyView; outside that window _binding is null and
     * this throws.
     */
    val binding get() = _binding!!

    /**
     * NewInstanceFactory builds the view model with its no-argument constructor, and it lives as
     * long as the fragment, not just its view.
     */
    val model: LocalPlayHistoryViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentXmlyPlayHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The data id is parsed back into an album id or a radio id; any content type other than 1
        // or 2 is ignored.
        val adapter = PlayHistoryAdapter.createForLocal(Glide.with(this), clickedListener = { item ->
            when (item.contentType) {
                1 -> model.getPlayTracks(XmlyPlayHistory.parseDataId(item.dataId), item.trackId)
                2 -> model.getRadio(XmlyPlayHistory.parseDataId(item.dataId))
            }
        }) { show, allSelected, itemCount ->
            binding.apply {
                // While selection mode is shown, the floating play view is detached and the delete
                // bar is visible; leaving selection mode reattaches it and hides the bar.
                if (show) {
                    PlayFloatingViewManager.detach(requireActivity())
                    operateContainer.visibility = View.VISIBLE
                } else {
                    PlayFloatingViewManager.attach(requireActivity())
                    operateContainer.visibility = View.GONE
                }
                selectAll.isChecked = allSelected
                // Delete stays disabled while itemCount is zero.
                delete.isEnabled = itemCount > 0
            }
        }
        model.reposResult.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
            // reposResult emits the same inMemoryCache instance after every page, so a full
            // refresh is forced instead of relying on submitList to spot the change.
            adapter.notifyDataSetChanged()
        })
        // A value kept from before the view was recreated is replayed on observe; it is skipped so
        // the radio or track is not played and opened again.
        model.radio.observeNewValues(viewLifecycleOwner) {
            // The radio starts playing before its screen opens.
            XmlyPlayManager.playRadio(it)
            startActivity(Intent(requireContext(), RadioPlayActivity::class.java))
        }
        model.tracks.observeNewValues(viewLifecycleOwner) {
            // No play call is needed here, because the view model has already set the playlist
            // before publishing tracks.
            TrackPlayActivity.startActivityWithAnim(requireContext())
        }
        model.message.observe(viewLifecycleOwner, Observer {
            alertMessage(requireContext(), it)
        })

        binding.apply {
            albumList.adapter = adapter
            cancel.setOnClickListener {
                adapter.notifyDeleteCancel()
                operateContainer.visibility = View.GONE
            }
            selectAll.setOnClickListener { adapter.selectAll() }
            delete.setOnClickListener {
                // Items are removed from storage and from the adapter, but the view model's cache
                // is not reloaded, so it is refreshed only on the next onResume.
                delete(adapter.getDeleteItems())
                adapter.notifyItemDelete()
                operateContainer.visibility = View.GONE
            }
        }
    }

    fun delete(list: List<XmlyPlayHistory>) {
        PlayHistoryManager.delete(ArrayList<XmlyPlayHistory>().apply { addAll(list) })
    }

    override fun onResume() {
        super.onResume()
        // Every resume restarts paging from page one, so coming back from a play screen shows the
        // updated history.
        model.getHistories()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy while the fragment itself may stay alive, for example on the
        // back stack.
        _binding = null
    }
}
