/*
 * Forwards every settings UI state that a flow emits to the fragment's handleState method.
 */
package net.evnotec.tools.music.ui.settings

import kotlinx.coroutines.flow.FlowCollector
import app.state.SettingsUiState

class StateCollector(
    private val fragment: SettingsFragment,
) : FlowCollector<SettingsUiState> {
    override suspend fun emit(value: SettingsUiState) {
        fragment.handleState(value)
    }
}
