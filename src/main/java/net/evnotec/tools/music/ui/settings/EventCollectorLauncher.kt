/*
 * Suspends while it collects the settings view model's authorization events and hands each one to
 * a new EventCollector.
 */
package net.evnotec.tools.music.ui.settings

import kotlinx.coroutines.CoroutineScope

class EventCollectorLauncher(
    private val fragment: SettingsFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.settingsViewModel.authorizationEvents.collect(EventCollector(fragment))
    }
}
