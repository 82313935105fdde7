/*
 * Holds the reading screen's text size, extra line spacing and paragraph length limit, loaded from
 * the default shared preferences when the object is first used. Changes to the vars persist only
 * when save() writes all three back.
 */
package net.evnotec.tools.read.help.config

import androidx.preference.PreferenceManager
import splitties.init.appCtx

/** The reading screen's text settings: text size, line spacing and paragraph length, kept in the default preferences. */
object ReadBookConfig {
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(appCtx)

    var textSize: Int = prefs.getInt("readTextSize", 18)
    var lineSpacingExtra: Int = prefs.getInt("readLineSpacingExtra", 12)
    var paragraphMaxLength: Int = prefs.getInt("readParagraphMaxLength", 200)

    fun save() {
        prefs.edit().putInt("readTextSize", textSize).putInt("readLineSpacingExtra", lineSpacingExtra)
            .putInt("readParagraphMaxLength", paragraphMaxLength).apply()
    }
}
