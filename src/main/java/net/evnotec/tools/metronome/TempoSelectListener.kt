/*
 * Handles a tempo pick: saves the chosen index in preferences, updates the label, and loads three
 * note values from the activity's list into the metronome.
 */
package net.evnotec.tools.metronome

import android.app.Dialog
import android.content.SharedPreferences
import resources.ResourceIds3

class TempoSelectListener(
    private val preferences: SharedPreferences,
    private val activity: MetronomeActivity,
    private val labels: List<String>
) : (Dialog, Int) -> Unit {
    override fun invoke(dialog: Dialog, i: Int) {
        dialog.dismiss()
        // apply writes in the background, so the dialog callback isn't blocked.
        preferences.edit().putInt(activity.getString(ResourceIds3.pref_key_tempo), i).apply()
        activity.binding.tempoLabel.text = labels[i]
        // Each selection owns three consecutive entries of the value list
        activity.accentNote = activity.noteValues[i * 3 + 1].toInt()
        activity.beatNote = activity.noteValues[i * 3].toInt()
        activity.subdivisionNote = activity.noteValues[i * 3 + 2].toInt()
        // configure runs only after all three fields are updated, so it gets one consistent set.
        activity.metronome.configure(
            activity.accentNote,
            activity.beatNote,
            activity.subdivisionNote
        )
    }
}
