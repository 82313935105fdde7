/*
 * Collects the player UI state flow for the fragment and pushes each emitted state first into the
 * player display, then into the playback controls.
 */
package net.evnotec.tools.music.ui.player

import kotlinx.coroutines.CoroutineScope

/**
 * 收集播放器状态更新
 */
internal class PlayerStateCoroutine(
    private val fragment: PlayerFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends until the calling coroutine is cancelled; the scope argument is unused.
        fragment.viewModel.uiState.collect { state ->
            fragment.updatePlayerState(state)
            fragment.updatePlaybackControls(state)
        }
    }
}
