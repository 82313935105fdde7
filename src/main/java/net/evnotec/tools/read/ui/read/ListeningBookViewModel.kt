/*
 * Loads a book for listening on the IO dispatcher and reports the outcome through LiveData. A
 * found book is flagged for listening mode, saved and posted to book, while a miss posts a
 * localized message to errorMessage. The jobs list holds launchers that cancelJobs cancels and
 * then empties.
 */
package net.evnotec.tools.read.ui.read

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobs.JobLauncher
import database.AppDatabaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.model.ReadBook
import resources.ResourceIds3

class ListeningBookViewModel : ViewModel() {
    val errorMessage = MutableLiveData<String>()
    val progress = MutableLiveData<String>()
    val book = MutableLiveData<Book>()
    val jobs: MutableList<JobLauncher> = ArrayList()

    /**
     * Clearing after cancelling means a second call does nothing, and launchers added afterwards
     * are not touched by an earlier call.
     */
    fun cancelJobs() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    fun loadBook(context: Context, bookUrl: String?) {
        // The last-read marker is set before the lookup, so it is recorded even when no book is
        // found.
        ReadBook.setLastRead(context, bookUrl)
        viewModelScope.launch(Dispatchers.IO) {
            // Falls back to the book currently held by ReadBook when the database has none
            val targetBook =
                    (if (!bookUrl.isNullOrEmpty()) {
                        AppDatabaseProvider.getDatabase().bookDao().getByUrl(bookUrl)
                    } else {
                        // A null or empty bookUrl skips the URL lookup and takes the latest book
                        // instead.
                        AppDatabaseProvider.getDatabase().bookDao().getLatest()
                    })
                            ?: ReadBook.book
            targetBook?.let {
                it.listeningMode = true
                it.save()
                book.postValue(it)
            }
            if (targetBook == null) {
                errorMessage.postValue(context.getString(ResourceIds3.no_book_found))
            }
        }
    }
}
