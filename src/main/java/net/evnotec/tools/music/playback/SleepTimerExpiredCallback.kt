/*
 * Function object that forwards a sleep timer timeout to the service.
 */
package net.evnotec.tools.music.playback

internal class SleepTimerExpiredCallback(private val service: MusicPlaybackService) : () -> Unit {
    override fun invoke() {
        service.onSleepTimerExpired()
    }
}
