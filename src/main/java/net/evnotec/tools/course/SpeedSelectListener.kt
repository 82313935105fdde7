/*
 * Handles a pick in the speed dialog by dismissing it, showing and storing the chosen speed on the
 * activity, playing again if asked, and persisting it as the default speed.
 */
package net.evnotec.tools.course

import android.app.Dialog
import android.content.SharedPreferences
import androidx.core.content.edit
import resources.ResourceIds3

class SpeedSelectListener(
    private val speeds: Array<String>,
    private val activity: ClassPlayActivity,
    private val shouldPlay: Boolean,
    private val preferences: SharedPreferences
) : (Dialog, Int) -> Unit {
    override fun invoke(dialog: Dialog, which: Int) {
        dialog.dismiss()
        // Each speeds entry must parse as a float, else toFloat throws.
        val speed = speeds[which].toFloat()
        activity.binding.durationText.text = "\u8bed\u901f" + speed + "\u500d"
        activity.speed = speed
        if (shouldPlay) {
            activity.play()
        }
        preferences.edit { putFloat(activity.getString(ResourceIds3.default_play_speed), speed) }
    }
}
