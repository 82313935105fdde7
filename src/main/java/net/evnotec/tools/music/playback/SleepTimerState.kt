/*
 * Publishable sleep timer state: the timer's raw status plus preset minute choices, a display
 * label and an end-of-song wait flag.
 */
package net.evnotec.tools.music.playback

data class SleepTimerState(
    val isActive: Boolean,
    val endTimeMillis: Long?,
    val remainingMillis: Long?,
    val presets: List<Int>,
    val remainingLabel: String?,
    val isWaitingForCurrentSongEnd: Boolean = false,
) {
    companion object {
        /**
         * Inactive, with no times and the timer's presets.
         */
        fun createDefault(): SleepTimerState = SleepTimerState(
            isActive = false,
            endTimeMillis = null,
            remainingMillis = null,
            presets = SleepTimer.PRESETS,
            remainingLabel = null,
            isWaitingForCurrentSongEnd = false,
        )
    }
}
