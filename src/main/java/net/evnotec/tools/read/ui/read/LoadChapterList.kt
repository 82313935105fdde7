/*
 * Rebuilds the stored chapter list of a local book, updates the book's metadata and then starts
 * loading the current chapter. LocalBook parses the chapters, the old rows for this book id are
 * deleted before the new ones are inserted, and the book row is updated with the new time and word
 * count. ReadBook.chapterSize and any correction of the chapter index are both set before
 * loadCurrentChapter is called.
 */
package net.evnotec.tools.read.ui.read

import database.AppDatabaseProvider
import kotlinx.coroutines.CoroutineScope
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.model.ReadBook
import net.evnotec.tools.read.model.localBook.LocalBook
import textutil.Logger2

class LoadChapterList(
    private val book: Book,
    private val model: BookReadingViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val chapterList = LocalBook.getChapterList(book)
        // 更新书籍的最新章节时间
        book.latestChapterTime = System.currentTimeMillis()
        // 保存章节到数据库
        database.AppDatabaseProvider.getDatabase().bookChapterDao().deleteChapters(book.bookId.toString())
        database.AppDatabaseProvider.getDatabase().bookChapterDao().insertChapters(*chapterList.toTypedArray())
        // 更新书籍的总字数
        chapterList.lastOrNull()?.end?.let {
            book.totalWordCount = it
        }
        database.AppDatabaseProvider.getDatabase().bookDao().update(book)
        ReadBook.chapterSize = chapterList.size

        Logger2.a("BookReadingViewModel", "章节列表加载完成: ${book.name}, 章节数: ${chapterList.size}")
        // The start is shifted only when reading sits at index 0. For example, if the first parsed
        // chapter has index 1, both ReadBook and the book record move to 1 and the book is saved.
        if (ReadBook.durChapterIndex == 0 && chapterList.isNotEmpty()) {
            var firstChapterIndex = chapterList.firstOrNull()?.index ?: 0
            Logger2.a("BookReadingViewModel", "第一章的索引是: $firstChapterIndex")
            if (firstChapterIndex != 0) {
                Logger2.i(
                    "BookReadingViewModel",
                    "章节索引不从0开始，调整当前章节索引: 0 -> $firstChapterIndex"
                )
                ReadBook.durChapterIndex = firstChapterIndex
                book.durChapterIndex = firstChapterIndex
                book.save()
            }
        }
        // Clears any earlier error before the chapter load begins.
        model.errorMessage.postValue(null)
        model.loadCurrentChapter()
    }

}
