package net.evnotec.tools.music.ui.player

import android.widget.TextView
import androidx.annotation.StringRes
import kotlin.math.roundToInt

/**
 * Shows a slider value, rounded to an integer, in [label] using the format string [resId].
 */
internal class SliderLabelFormatter(
    private val label: TextView,
    private val fragment: PlayerFragment,
    @param:StringRes private val resId: Int,
) : (Float) -> Unit {
    /**
     * The value is rounded to the nearest integer before formatting. For example, 2.5f gives 3 and
     * 2.4f gives 2.
     */
    override fun invoke(value: Float) {
        label.text = fragment.getString(resId, value.roundToInt())
    }
}
