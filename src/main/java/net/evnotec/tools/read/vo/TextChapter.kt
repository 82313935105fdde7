package net.evnotec.tools.read.vo

import androidx.annotation.Keep
import net.evnotec.tools.read.data.entities.BookChapter

/**
 * 处理过的章节内容
 */
@Keep
data class TextChapter(
    val chapter: BookChapter,
    val position: Int, //当前章节在目录中的位置
    val title: String, //章节名
    val pages: List<Paragraph>, //章节内容段落
    val chaptersSize: Int, //目录总数
)
