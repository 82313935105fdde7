/*
 * Runs batch edits from the shelf list on the books whose toString() is among the selected keys.
 * Each action filters the shown items with selected and does its database work on Dispatchers.IO
 * inside viewModelScope. It then invokes its callback back on the scope's main dispatcher, so the
 * callback is dropped if the view model is cleared first. toggleBooks and moveToGroup write
 * changed copies, while removeBooks deletes chapters, book rows and, optionally, files.
 */
package net.evnotec.tools.read.ui.bookshelf

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import database.AppDatabaseProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.evnotec.tools.read.data.entities.Book

/**
 * The shelf list's batch work on the selected books (selected by their toString() keys): enable
 * or disable, move to a group, remove.
 */
class BookLastedViewModel(application: Application) : AndroidViewModel(application) {

    /** The outcome of a batch removal. */
    data class LoadResult(
        val isCancelled: Boolean = false,
        val isFinished: Boolean = false,
        val errorCount: Int = 0,
        val updatedCount: Int = 0,
    )

    /**
     * Keys with no matching book are ignored, and an empty key set yields no books.
     */
    private fun selected(items: List<Book>, keys: Set<String>) = items.filter { keys.contains(it.toString()) }

    /** Marks the selected books enabled or disabled (canUpdate), then calls back on the main thread. */
    fun toggleBooks(items: List<Book>, keys: Set<String>, enabled: Boolean, done: () -> Unit) {
        // Only the copies are written, and the caller's list keeps its original objects. With
        // nothing selected, update gets an empty array and done still runs.
        val books = selected(items, keys).map { it.copy(canUpdate = enabled) }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                AppDatabaseProvider.getDatabase().bookDao().update(*books.toTypedArray())
            }
            done()
        }
    }

    /** Puts the selected books in the group, then calls back on the main thread. */
    fun moveToGroup(items: List<Book>, keys: Set<String>, groupId: Long, done: () -> Unit) {
        val books = selected(items, keys).map { it.copy(groupId = groupId) }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                AppDatabaseProvider.getDatabase().bookDao().update(*books.toTypedArray())
            }
            done()
        }
    }

    /**
     * Removes the selected books with their chapters; with [deleteFile] their files too. All
     * removed: success with a cancelled (finished) result; a failure calls [failure].
     */
    fun removeBooks(
        items: List<Book>,
        keys: Set<String>,
        deleteFile: Boolean,
        success: (LoadResult) -> Unit,
        failure: () -> Unit,
    ) {
        // The selection is taken before launching, from the list passed at call time.
        val books = selected(items, keys)
        viewModelScope.launch {
            // runCatching wraps the whole IO block. A throw on any book stops the loop, books
            // handled before it stay removed, and failure runs instead of success.
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    val database = AppDatabaseProvider.getDatabase()
                    books.forEach { book ->
                        database.bookChapterDao().deleteChapters(book.bookId.toString())
                        database.bookDao().deleteById(book.bookId)
                        // Only an existing regular file at bookUrl is deleted. Folders and missing
                        // paths are skipped, and the delete result is not checked.
                        if (deleteFile) File(book.bookUrl).takeIf { it.isFile }?.delete()
                    }
                }
            }
            if (result.isSuccess) {
                // updatedCount is the number of selected books. For example, three keys that match
                // two books give 2.
                success(LoadResult(isCancelled = true, isFinished = true, updatedCount = books.size))
            } else {
                failure()
            }
        }
    }
}
