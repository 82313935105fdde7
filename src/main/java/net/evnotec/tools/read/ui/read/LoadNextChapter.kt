/*
 * Loads the chapter at chapterIndex through ReadBook and posts its paragraphs to
 * model.bookmarkData. The caller picks the index, and nothing here adds one to the current
 * chapter.
 */
package net.evnotec.tools.read.ui.read

import kotlinx.coroutines.CoroutineScope
import net.evnotec.tools.read.model.ReadBook
import textutil.Logger2

class LoadNextChapter(

    private val chapterIndex: Int,
    private val model: BookReadingViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val paragraphs = ReadBook.loadContent(chapterIndex)
        Logger2.a("BookReadingViewModel", "加载下一章节: $chapterIndex, 段落数量: ${paragraphs.size}")
        model.bookmarkData.postValue(paragraphs)
    }
}
