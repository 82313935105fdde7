/*
 * Shows a tip dialog with a do-not-alert-again checkbox and keeps the choice in shared
 * preferences, under a key given as a string resource. show ignores the stored flag, so callers
 * check shouldShow first.
 */
package net.evnotec.tools.view

import android.content.Context
import android.content.SharedPreferences
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import net.evnotec.tools.R
import net.evnotec.tools.utils.SharedPreferencesUtils

class TutorialDialog(
    private val context: Context,
    private val titleResId: Int,
    private val msgResId: Int,
    private val prefsKeyResId: Int
) {

    private val prefs: SharedPreferences = SharedPreferencesUtils.getSharedPreferences(context)

    fun show() {
        val checkbox = CheckBox(context).apply {
            setText(R.string.donot_alert_again)
        }
        AlertDialog.Builder(context)
            .setTitle(titleResId)
            .setMessage(msgResId)
            .setView(checkbox)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (checkbox.isChecked) {
                    // The flag is written only when the box is ticked and OK is pressed; closing
                    // the dialog any other way stores nothing.
                    prefs.edit().putBoolean(context.getString(prefsKeyResId), false).apply()
                }
            }.show()
    }

    /**
     * Returns true while the key has never been written.
     */
    fun shouldShow() = prefs.getBoolean(context.getString(prefsKeyResId), true)
}
