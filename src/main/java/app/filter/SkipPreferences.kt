/*
 * Stores intro and outro skip durations in a preferences file and clamps them to 0–120 seconds on
 * both write and read, so callers never see out-of-range values.
 */
package app.filter

import android.content.Context
import app.util2.PrefsUtils

class SkipPreferences(context: Context) {
    private val preferences = PrefsUtils.getPrefs(context, "music_playback_skip_settings")

    /**
     * Gives the same result as loadSkipSettings, reading the preferences again on each call.
     */
    fun getSkipSettings(): SkipSettings = loadSkipSettings()

    fun loadSkipSettings(): SkipSettings = SkipSettings(
        introSkipSeconds = clampSkipSeconds(preferences.getInt("intro_skip_seconds", 0)),
        outroSkipSeconds = clampSkipSeconds(preferences.getInt("outro_skip_seconds", 0))
    )

    fun saveSkipSettings(introSkipSeconds: Int, outroSkipSeconds: Int) {
        preferences.edit()
            .putInt("intro_skip_seconds", clampSkipSeconds(introSkipSeconds))
            .putInt("outro_skip_seconds", clampSkipSeconds(outroSkipSeconds))
            .apply()
    }

    /**
     * For example, 150 becomes 120 and -5 becomes 0.
     */
    private fun clampSkipSeconds(seconds: Int): Int = seconds.coerceIn(0, 120)

    companion object
}
