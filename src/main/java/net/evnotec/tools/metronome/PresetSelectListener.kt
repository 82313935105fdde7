/*
 * Applies a chosen preset by closing the dialog and copying its two values into the view model's
 * sound and accent before starting.
 */
package net.evnotec.tools.metronome

import android.app.Dialog
import model.Beats
import model.SocketEventDispatcher

class PresetSelectListener(
    private val list: List<Pair<Beats, SocketEventDispatcher>>,
    private val activity: MetronomeActivity
) : (Dialog, Int) -> Unit {
    override fun invoke(dialog: Dialog, i: Int) {
        dialog.dismiss()
        val pair = list[i]
        // Both values are set before start, so anything reacting to running sees the new preset.
        activity.viewModel.sound.value = pair.first.value
        activity.viewModel.accent.value = pair.second.value
        activity.viewModel.start()
    }
}
