/*
 * Gives offline notes and notes with real IDs one shared list-entry shape, and converts an
 * OfflineNote into it with id -1 and the offline flag set.
 */
package net.evnotec.tools.note.model

/**
 * 显示用的笔记项目，用于在列表中统一显示本地和初始笔记
 */
data class NoteDisplayItem(
    val id: Int,              // 本地笔记为-1，初始笔记为实际ID
    val title: String,
    val content: String,
    val groupId: Int,
    val createdAt: Long,
    val lastModifiedAt: Long,
    val isOffline: Boolean = false,  // 标识是否为离线笔记
    val fileName: String? = null     // 离线笔记的文件名，初始笔记为null
)

/**
 * 扩展函数：将OfflineNote转换为NoteDisplayItem
 */
fun OfflineNote.toDisplayItem(): NoteDisplayItem {
    /**
     * Every converted note gets id -1, so id alone cannot tell offline notes apart. Its fileName
     * is copied across, and its updatedAt becomes lastModifiedAt.
     */
    return NoteDisplayItem(
        id = -1,  // 本地笔记使用-1表示
        title = this.title,
        content = this.content,
        groupId = this.groupId,
        createdAt = this.createdAt,
        lastModifiedAt = this.updatedAt,
        isOffline = true,
        fileName = this.fileName
    )
}
