package net.evnotec.tools.note.model

/**
 * 表示笔记分段的数据类
 * @property id 分段的唯一标识符
 * @property order 分段的顺序
 * @property text 分段的文本内容
 * @property mode 分段模式（整段、分段落或分句子）
 */
data class NoteSegment(
    val id: Long,
    val order: Int,
    val text: String,
    val mode: SegmentMode
)
