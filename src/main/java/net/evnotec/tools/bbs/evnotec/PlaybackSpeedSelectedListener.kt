/*
 * Applies a playback speed picked from a dialog by saving it to preferences, setting it on the
 * activity's player and updating the speed icon's description.
 */
package net.evnotec.tools.bbs.evnotec

import android.app.Dialog
import android.content.SharedPreferences
import android.widget.ImageView

import com.google.android.exoplayer2.PlaybackParameters

import resources.Strings

class PlaybackSpeedSelectedListener(
    private val currentIndex: Int,
    private val speeds: List<String?>,
    private val prefs: SharedPreferences,
    private val activity: TopicDetailsActivity,
    private val speedView: ImageView,
    private val labels: List<CharSequence>,
) : (Dialog, Int) -> Unit {
    override fun invoke(dialog: Dialog, which: Int) {
        dialog.dismiss()
        // Choosing the entry that is already active only closes the dialog, and nothing is saved.
        if (currentIndex == which) {
            return
        }

        // speeds and labels are indexed like the dialog items. The chosen entry must be a non-null
        // numeric string, or !! or toFloat throws; for example, "1.5" gives 1.5f.
        val newSpeed = speeds[which]
        // apply() writes asynchronously, so the player is updated without waiting for the disk.
        prefs.edit()
            .putFloat(activity.getString(Strings.playbackSpeedKey), newSpeed!!.toFloat())
            .apply()
        activity.player.playbackParameters = PlaybackParameters(newSpeed.toFloat())
        speedView.contentDescription = labels[which]
    }
}
