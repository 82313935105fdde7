/*
 * Suspends while it collects the settings state flow and passes each state through a new
 * StateCollector.
 */
package net.evnotec.tools.music.ui.settings

import kotlinx.coroutines.CoroutineScope

class StateCollectorLauncher(
    private val fragment: SettingsFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.settingsViewModel.settingsStateFlow.collect(StateCollector(fragment))
    }
}
