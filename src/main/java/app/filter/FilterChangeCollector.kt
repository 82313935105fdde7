/*
 * Handles each emitted pair of duration filter and excluded folders by refreshing the music
 * library, but only when storage access is granted and songs have already loaded.
 */
package app.filter

import com.tencent.mars.xlog.Log
import kotlinx.coroutines.flow.FlowCollector

class FilterChangeCollector(private val musicRepository: MusicRepository) : FlowCollector<Pair<Int, Set<String>>> {
    override suspend fun emit(value: Pair<Int, Set<String>>) {
        val (duration, excluded) = value
        if (musicRepository.isStorageGranted() && musicRepository.songsState.value.isNotEmpty()) {
            Log.i("MusicRepository", "检测到过滤设置变化，自动刷新")
            musicRepository.refresh(RefreshType.FILTER_CHANGED)
        }
    }
}
