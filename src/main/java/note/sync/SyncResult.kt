package note.sync

/**
 * 同步结果统计：成功数、失败数和扫描到的离线笔记总数
 */
data class SyncResult(
    val successCount: Int,
    val failedCount: Int,
    val totalCount: Int
)
