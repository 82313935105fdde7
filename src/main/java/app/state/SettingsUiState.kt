package app.state

import app.model.SortOrder

/**
 * 设置的UI状态类。
 * 该状态类包含了设置的各种状态，包括歌曲时长过滤、排除文件夹、排序顺序等。
 */
data class SettingsUiState (
    val durationFilterSeconds: Int = 0,
    val excludedFolders: Set<String> = emptySet(),
    val sortOrder: SortOrder = SortOrder.FILE_NAME,
    val isApplying: Boolean = false
)
