/*
 * Drives a CircularProgressIndicator from Long totals and positions, scaling them into Int range
 * and hiding the indicator when there is nothing to show. currentMax remembers the last max
 * written, so the max is set again only when it changes, and both hiding paths reset it to 0.
 */
package app.player.ui

import android.view.View
import com.google.android.material.progressindicator.CircularProgressIndicator

class ProgressIndicatorTarget(
    private val indicator: CircularProgressIndicator,
) : ProgressTarget {
    private var currentMax = 0
    override fun setVisible(visible: Boolean) {
        indicator.visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) {
            currentMax = 0
            indicator.progress = 0
        }
    }

    override fun update(total: Long, current: Long) {
        // Example: a total of 250000 gives a max of 2500, and a current value of 12345 gives
        // progress 123. A total of 50 still gives a max of 1, while a total of 0 or less hides the
        // indicator.
        val max = total.toProgressMax()
        if (max <= 0) {
            indicator.visibility = View.GONE
            indicator.progress = 0
            currentMax = 0
            return
        }

        indicator.visibility = View.VISIBLE
        if (currentMax != max) {
            currentMax = max
            indicator.max = max
        }
        indicator.progress = current.toProgressMax().coerceIn(0, max)
    }

    // Scales a length down by 100 into the Int range the indicator accepts.
    fun Long.toProgressMax(): Int {
        if (this <= 0L) return 0
        // Dividing by 100 keeps large lengths inside Int range, and the floor of 1 keeps any
        // positive total from reading as empty.
        val scaled = maxOf(1L, this / 100L)
        return scaled.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }

    companion object {
        /**
         * Holds 8, the same value Android uses for View.GONE.
         */
        const val VISIBILITY_GONE = 8
    }
}
