/*
 * Maps each emitted sleep timer status to a SleepTimerState and publishes it through the service
 * without closing the expanded player.
 */
package net.evnotec.tools.music.playback

import kotlinx.coroutines.flow.FlowCollector

internal class StatusCollector(private val service: MusicPlaybackService) : FlowCollector<SleepTimer.Status> {
    override suspend fun emit(value: SleepTimer.Status) {
        val state = service.toSleepTimerState(value)
        service.publishPlayerState(
            sleepTimerStateOverride = state,
            closeExpandedPlayer = false,
        )
    }
}
