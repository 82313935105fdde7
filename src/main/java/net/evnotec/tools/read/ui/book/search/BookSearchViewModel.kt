/*
 * Turns keyword updates into a live, ranked list of books for a search screen. searchBooks writes
 * the keyword into a state flow. results waits for 300 ms of quiet, skips repeated keywords and
 * switches to a new database observation for each keyword, cancelling the previous one.
 * searchBooksFromDatabase ranks every list the database emits and turns a database error into an
 * empty list. results starts empty and keeps its upstream running for 5 s after the last collector
 * leaves.
 */
package net.evnotec.tools.read.ui.book.search

import android.app.Application
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import database.AppDatabaseProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import net.evnotec.tools.read.base.BaseViewModel
import net.evnotec.tools.read.data.entities.Book
import util.Logger2

@HiltViewModel
class BookSearchViewModel @Inject constructor(application: Application) : BaseViewModel(application) {

    private val keyword = MutableStateFlow("")
    val keywordState = keyword.asStateFlow()

    // Debounced search results; an empty keyword yields an empty list
    val results: StateFlow<List<Book>> = this.keyword
        .debounce(300)
        .distinctUntilChanged()
        .transformLatest { newKeyword ->
            emitAll(if (newKeyword.isEmpty()) flowOf(emptyList()) else searchBooksFromDatabase(newKeyword))
        }
        .catch { throwable ->
            Logger2.error("MyApp_BookSearchViewModel", "searchResults: 搜索出错", throwable)
            // Database errors are already caught inside searchBooksFromDatabase, so this only
            // handles failures that reach the outer chain.
            emit(emptyList())
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * 搜索书籍
     */
    fun searchBooks(keyword: String) {
        Logger2.info("MyApp_BookSearchViewModel", "searchBooks: 搜索关键词 - $keyword")
        // Typing "a", "ab", "abc" within 300 ms runs only one search, for "abc"; setting an equal
        // value emits nothing.
        this.keyword.value = keyword
    }

    /**
     * 从数据库中搜索书籍
     */
    private fun searchBooksFromDatabase(keyword: String): Flow<List<Book>> {
        Logger2.info("MyApp_BookSearchViewModel", "searchBooksFromDatabase: 从数据库搜索 - $keyword")
        // The list is re-sorted on each emission, and false sorts before true. For keyword "dune",
        // a book named "Dune" comes before "Dune Messiah", which comes before a book whose name
        // only contains "dune"; negating durChapterTime puts later times first.
        return AppDatabaseProvider.getDatabase().bookDao().observeSearch(keyword)
            .map { books ->
                // Exact matches first, then prefix matches, then most recently read, then shortest name
                val sortedBooks = books.sortedWith(
                    compareBy(
                        { !it.name.equals(keyword, true) },
                        { !it.author.equals(keyword, true) },
                        { !it.name.startsWith(keyword, true) },
                        { !it.author.startsWith(keyword, true) },
                        { -it.durChapterTime },
                        { it.name.length }
                    )
                )
                Logger2.info("MyApp_BookSearchViewModel", "searchBooksFromDatabase: 搜索到 ${sortedBooks.size} 本书籍")
                sortedBooks
            }
            .catch { throwable ->
                Logger2.error("MyApp_BookSearchViewModel", "searchBooksFromDatabase: 数据库搜索失败", throwable)
                // Emitting here ends only this keyword's flow, and the next keyword starts a fresh
                // observation.
                emit(emptyList())
            }
    }
}
