/*
 * Shows the play history list with a multi-select delete bar, but only once the user is logged in.
 * Without a login it launches XmlyAuthActivity with request code 128. Setup then runs only if the
 * result returns logged in; otherwise the host activity finishes. Setup connects the adapter's
 * callbacks to CloudHistoryViewModel and observes its LiveData to open the radio or track player
 * screens. It keeps a loading dialog up until history or an error arrives. The binding is valid
 * only between onCreateView and onDestroyView.
 */
package net.evnotec.tools.xmly.history

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager
import net.evnotec.tools.databinding.FragmentXmlyPlayHistoryBinding
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.xmly.PlayFloatingViewManager
import net.evnotec.tools.xmly.XmlyPlayManager
import net.evnotec.tools.xmly.album.TrackPlayActivity
import net.evnotec.tools.xmly.radio.RadioPlayActivity
import net.evnotec.tools.xmly.user.XmlyAuthActivity
import net.evnotec.tools.xmly.observeNewValues

class CloudPlayHistoryFragment : Fragment() {

    private var _binding: FragmentXmlyPlayHistoryBinding? = null

    /**
     * This throws if used outside the view's lifetime, because _binding is null then.
     */
    private val binding get() = _binding!!

    /**
     * NewInstanceFactory builds the ViewModel with its no-argument constructor, scoped to this
     * fragment.
     */
    private val model by viewModels<CloudHistoryViewModel> { ViewModelProvider.NewInstanceFactory() }

    /**
     * One dialog instance serves the fragment. init shows it before each history request.
     */
    private val loadingDialog = LoadingDialog()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentXmlyPlayHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The login check runs on every view creation, so a recreated view repeats either init or
        // the login launch.
        if (AccessTokenManager.getInstanse().hasLogin()) {
            init()
        } else {
            // Request code 128 must match the check in onActivityResult.
            startActivityForResult(Intent(requireContext(), XmlyAuthActivity::class.java), 128)
        }
    }

    private fun init() {
        // On a row click, contentType 1 plays the album's tracks and 2 loads the radio by id.
        val adapter = PlayHistoryAdapter.createCloud(Glide.with(this@CloudPlayHistoryFragment),
            { history ->
                if (history.contentType == 1) {
                    model.getPlayTracks(history.historyAlbum.albumId, history.historyAlbum.trackId)
                } else if (history.contentType == 2) {
                    model.getRadio(history.historyRadio.radioId.toLong())
                }
            }) { showBar, selectAll, selectedSize ->
            binding.operateContainer.visibility = if (showBar) {
                PlayFloatingViewManager.detach(requireActivity())
                View.VISIBLE
            } else {
                PlayFloatingViewManager.attach(requireActivity())
                View.GONE
            }
            binding.selectAll.isChecked = selectAll
            // Delete is enabled only when at least one item is selected.
            binding.delete.isEnabled = selectedSize > 0
        }
        // Arriving history closes the loading dialog opened before getHistories.
        model.playHistories.observe(viewLifecycleOwner) { histories ->
            loadingDialog.dismissDialog()
            adapter.submitList(histories)
            adapter.notifyDataSetChanged()
        }
        // The radio LiveData keeps its last value, so a recreated view re-observes it; that
        // replayed value is skipped so the radio is not played and opened again.
        model.radio.observeNewValues(viewLifecycleOwner) {
            XmlyPlayManager.playRadio(it)
            startActivity(Intent(requireContext(), RadioPlayActivity::class.java))
        }
        model.tracks.observeNewValues(viewLifecycleOwner) {
            TrackPlayActivity.startActivityWithAnim(requireContext())
        }
        // Errors also close the loading dialog, so either outcome of a request ends the wait.
        model.message.observe(viewLifecycleOwner) {
            loadingDialog.dismissDialog()
            alertMessage(requireContext(), it)
        }
        binding.albumList.adapter = adapter
        // The dialog is shown before the request so that the history or message observer can
        // dismiss it.
        loadingDialog.create(requireContext()).show()
        model.getHistories()
        binding.cancel.setOnClickListener {
            adapter.notifyDeleteCancel()
            binding.operateContainer.visibility = View.GONE
        }
        binding.selectAll.setOnClickListener {
            adapter.selectAll()
        }
        binding.delete.setOnClickListener {
            // The selected items are read before notifyItemDelete. The delete request is not
            // awaited, and history is not reloaded.
            model.deleteHistory(adapter.getDeleteItems())
            adapter.notifyItemDelete()
            binding.operateContainer.visibility = View.GONE
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the login request is handled here. init runs now because onViewCreated skipped it
        // when there was no login.
        if (requestCode == 128) {
            if (AccessTokenManager.getInstanse().hasLogin()) {
                init()
            } else {
                // If the login fails or is cancelled, the whole host activity closes rather than
                // showing an empty list.
                requireActivity().finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding views after they are destroyed.
        _binding = null
    }
}
