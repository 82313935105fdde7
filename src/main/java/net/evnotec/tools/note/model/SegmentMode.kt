package net.evnotec.tools.note.model

/**
 * 表示笔记分段模式的枚举类
 */
enum class SegmentMode {
    /**
     * Declaration order fixes each constant's ordinal; reordering changes ordinal values.
     */
    FULL,       // 整段模式
    PARAGRAPH,  // 分段落模式
    SENTENCE    // 分句子模式
}
