package app.state

import app.model.Folder
import app.model.RecentPlay
import app.model.Song2
import app.model.SortDirection
import app.model.SortOrder

/**
 * 首页的UI状态类。
 * 该状态类包含了首页的各种状态，包括歌曲列表、文件夹列表、最近播放列表等。
 */
data class HomeUiState (
    val songs: List<Song2> = emptyList(),
    val folders: List<Folder> = emptyList(),
    val recentPlays: List<RecentPlay> = emptyList(),
    val songCount: Int = 0,
    val folderCount: Int = 0,
    val sortOrder: SortOrder = SortOrder.FILE_NAME,
    val sortDirection: SortDirection = SortDirection.ASC,
    val isRefreshing: Boolean = false,
    val pendingCueFolders: Set<String> = emptySet()
)
