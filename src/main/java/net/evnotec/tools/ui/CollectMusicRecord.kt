/*
 * Collects the fragment's playback-state flow into a MusicRecordCollector with default
 * preferences; the call suspends while the flow keeps emitting.
 */
package net.evnotec.tools.ui

import kotlinx.coroutines.CoroutineScope
import app.util2.PrefsUtils

/**
 * 收集音乐播放记录并更新 UI
 */
class CollectMusicRecord(private val fragment: HomeFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val prefs = PrefsUtils.getDefaultPrefs(fragment.requireContext())
        fragment.playbackStateDao.getSettings().collect(MusicRecordCollector(fragment, prefs))
    }
}
