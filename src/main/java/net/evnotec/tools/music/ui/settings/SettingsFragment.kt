/*
 * Drives the music settings screen, where three options open a duration dialog, start a CUE
 * split-track scan through SettingsViewModel, or open the folder filter. While the view is at
 * least STARTED, three launchers, each given this fragment, run side by side. handleState,
 * onEnabled, onDisabled and showCueScanResult are public, so code outside the fragment can refresh
 * the labels, lock the scan option and report scan results. The duration dialog saves only on OK.
 */
package net.evnotec.tools.music.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.saf.SafFolderManager
import app.state.SettingsUiState
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.DialogDurationFilterBinding
import net.evnotec.tools.databinding.FragmentMusicSettingsBinding
import net.evnotec.tools.music.viewmodel.SettingsViewModel
import resources.Ids
import resources.ResourceIds3

/**
 * Music settings: the duration filter (songs shorter than it are left out of the library), the
 * CUE split-track scan and the excluded folders.
 */
@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment() {
    lateinit var safFolderManager: SafFolderManager

    val settingsViewModel: SettingsViewModel by createViewModelLazy(
        SettingsViewModel::class, FragmentViewModelStoreProvider(this),
        FragmentCreationExtrasProvider(null, this), FragmentViewModelFactoryProvider(this),
    )

    private var _binding: FragmentMusicSettingsBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMusicSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener { findNavController().navigateUp() }
        binding.firstOption.setOnClickListener { showDurationDialog() }
        binding.secondOption.setOnClickListener { settingsViewModel.detectCueSplitTracks() }
        binding.thirdOption.setOnClickListener { findNavController().navigate(Ids.folderFilter) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each launcher gets its own child coroutine, so one that suspends for good does
                // not hold up the others; all are cancelled when the view drops below STARTED and
                // restarted when it returns.
                launch { StateCollectorLauncher(this@SettingsFragment)(this) }
                launch { EventCollectorLauncher(this@SettingsFragment)(this) }
                launch { ToggleCollectorLauncher(this@SettingsFragment)(this) }
            }
        }
    }

    fun handleState(state: SettingsUiState) {
        // formatDurationText puts the seconds into the label's format string, so 30 gives the text
        // for 30 seconds.
        binding.firstLabel.text = formatDurationText(state.durationFilterSeconds)
        // Shows only how many folders are excluded, not which ones.
        binding.thirdLabel.text = getString(ResourceIds3.music_excluded_folders_value, state.excludedFolders.size)
    }

    fun formatDurationText(seconds: Int): String = getString(ResourceIds3.music_duration_filter_value, seconds)

    /** A CUE scan is running: the scan option waits for it. */
    fun onEnabled() {
        binding.secondOption.isEnabled = false
    }

    fun onDisabled() {
        binding.secondOption.isEnabled = true
    }

    fun showCueScanResult(folders: Set<String>) {
        // Reports how many folders the scan found; an empty set reports zero.
        Toast.makeText(requireContext(), getString(ResourceIds3.cue_scan_found, folders.size), Toast.LENGTH_SHORT).show()
    }

    private fun showDurationDialog() {
        val dialogBinding = DialogDurationFilterBinding.inflate(layoutInflater)
        // The dialog starts from the value in the settings state when it opens, not from the label
        // text.
        val current = settingsViewModel.settingsStateFlow.value.durationFilterSeconds
        // Carries the pending value from the slider listener to the OK button; it starts at the
        // current setting, so OK without sliding saves the same value.
        val durationSeconds = AtomicReference<Int?>(current)
        dialogBinding.slider.value = current.toFloat()
        dialogBinding.durationLabel.text = formatDurationText(current)
        val onSlide = DurationSliderCallback(durationSeconds, dialogBinding, this)
        // Every slider change goes through DurationSliderCallback together with the shared
        // reference and the dialog binding.
        dialogBinding.slider.addOnChangeListener { _, value, _ -> onSlide(value) }
        // OK saves whatever the reference holds at that moment and skips null; Cancel has no
        // listener, so it only closes the dialog.
        AlertDialog.Builder(requireContext())
            .setView(dialogBinding.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                durationSeconds.get()?.let { settingsViewModel.setDurationFilterSeconds(it) }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
