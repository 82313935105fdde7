/*
 * Decides which book to open and hands it to the view model, or posts a no-book error message. A
 * null or empty name queries getLatest, and any other name is looked up with getByUrl. If either
 * lookup finds nothing, ReadBook.book is used.
 */
package net.evnotec.tools.read.ui.read

import android.content.Context
import database.AppDatabaseProvider
import kotlinx.coroutines.CoroutineScope
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.model.ReadBook
import resources.ResourceIds3

class LoadBookCoroutine(
    private val bookName: String?,
    private val model: BookReadingViewModel,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 有书名时按书名查询，否则直接由数据库取书；都取不到时使用ReadBook中的书籍
        var book: Book? = if (bookName.isNullOrEmpty()) {
            database.AppDatabaseProvider.getDatabase().bookDao().getLatest()
        } else {
            // 从数据库中获取指定名称的书籍
            database.AppDatabaseProvider.getDatabase().bookDao().getByUrl(bookName)
        }
        // This fallback also covers a given name that matches no row in the database.
        if (book == null) {
            book = ReadBook.book
        }
        if (book != null) {
            model.initBook(book)
        } else {
            // postValue lets the message be delivered to observers whatever thread this coroutine
            // runs on.
            model.errorMessage.postValue(context.getString(ResourceIds3.no_book))
        }
    }
}
