/*
 * Handles a pick in the duration dialog: closes it, then either asks for a custom time or sets and
 * starts a preset timer.
 */
package net.evnotec.tools.metronome

import android.app.Dialog

class DurationSelectListener(
    private val list: List<*>,
    private val activity: MetronomeActivity
) : (Dialog, Int) -> Unit {
    override fun invoke(dialog: Dialog, i: Int) {
        dialog.dismiss()
        // The last entry lets the user enter a custom duration
        if (i == list.size - 1) {
            activity.showCustomTimeDialog()
        } else {
            // Each index adds ten minutes, e.g. i = 0 gives 600000 ms and i = 2 gives 1800000 ms.
            activity.timerDuration = (i + 1) * 10 * 60 * 1000L
            // The remaining time is reset before startTimer runs, so the countdown begins from the
            // full duration.
            activity.remainingMillis = activity.timerDuration
            activity.startTimer()
        }
    }
}
