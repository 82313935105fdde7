/*
 * Maps each emitted Boolean to a fragment callback: true calls onEnabled and false calls
 * onDisabled.
 */
package net.evnotec.tools.music.ui.settings

import kotlinx.coroutines.flow.FlowCollector

class ToggleCollector(
    private val fragment: SettingsFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            fragment.onEnabled()
        } else {
            fragment.onDisabled()
        }
    }
}
