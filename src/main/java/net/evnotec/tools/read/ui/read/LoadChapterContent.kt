/*
 * Loads one chapter's paragraphs through ReadBook and posts them to model.paragraphs.
 * paragraphIndex appears only in the log line and does not change what is loaded.
 */
package net.evnotec.tools.read.ui.read

import kotlinx.coroutines.CoroutineScope
import net.evnotec.tools.read.model.ReadBook
import textutil.Logger2

class LoadChapterContent(
    private val chapterIndex: Int,
    private val paragraphIndex: Int,
    private val model: BookReadingViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val paragraphs = ReadBook.loadContent(chapterIndex)
        Logger2.a("BookReadingViewModel", "加载指定章节: $chapterIndex, 段落索引: $paragraphIndex, 段落数量: ${paragraphs.size}")
        model.paragraphs.postValue(paragraphs)
    }
}
