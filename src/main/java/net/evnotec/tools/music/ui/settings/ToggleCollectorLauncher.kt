/*
 * Collects the isDetectingCue flow, so every emitted value reaches the fragment's enable or
 * disable callback.
 */
package net.evnotec.tools.music.ui.settings

import kotlinx.coroutines.CoroutineScope

class ToggleCollectorLauncher(
    private val fragment: SettingsFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.settingsViewModel.isDetectingCue.collect(ToggleCollector(fragment))
    }
}
