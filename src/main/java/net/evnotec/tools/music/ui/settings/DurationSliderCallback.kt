/*
 * Handles slider moves by storing the value as whole seconds in the shared atomic reference and
 * showing the fragment-formatted text in the dialog label.
 */
package net.evnotec.tools.music.ui.settings

import java.util.concurrent.atomic.AtomicReference
import net.evnotec.tools.databinding.DialogDurationFilterBinding

class DurationSliderCallback(
    private val durationSeconds: AtomicReference<Int?>,
    private val binding: DialogDurationFilterBinding,
    private val fragment: SettingsFragment,
) : (Float) -> Unit {
    override fun invoke(newValue: Float) {
        // toInt drops the fraction, so 59.9 becomes 59.
        val seconds = newValue.toInt()
        durationSeconds.set(seconds)
        binding.durationLabel.text = fragment.formatDurationText(seconds)
    }
}
