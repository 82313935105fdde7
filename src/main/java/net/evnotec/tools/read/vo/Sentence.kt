package net.evnotec.tools.read.vo

/**
 * Equality includes the mutable interval and paragraph, which defaults to a new Paragraph.
 */
data class Sentence(
    val text: String, // 句子文本
    val start: Int, // 开始位置
    val end: Int, // 结束位置
    var interval: Long,
    var paragraph: Paragraph = Paragraph(), // 所属段落
)
