/*
 * Holds the book list, selected ids and search text for a book picker as state flows, loading all
 * books from the database once at creation. Mutators replace the selected-id list as a whole so
 * collectors see a new value, and allSelected is derived from books and selection. filteredBooks
 * and isSelected read current values on demand and do not emit.
 */
package net.evnotec.tools.read.ui.replacerule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import database.AppDatabaseProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import net.evnotec.tools.read.data.entities.Book

@HiltViewModel
class BookSelectionViewModel @Inject constructor() : ViewModel() {
    private val _books = MutableStateFlow<List<Book>>(emptyList())
    private val _selectedIds = MutableStateFlow<List<Long>>(emptyList())
    private val _query = MutableStateFlow("")

    val books: StateFlow<List<Book>> = _books.asStateFlow()
    val selectedIds: StateFlow<List<Long>> = _selectedIds.asStateFlow()
    val query: StateFlow<String> = _query.asStateFlow()

    // True when there is at least one book and every book is selected
    val allSelected: StateFlow<Boolean> =
        combine(_books, _selectedIds) { books, selectedIds ->
            books.isNotEmpty() && selectedIds.size == books.size
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    init {
        loadBooks()
    }

    fun loadBooks() {
        viewModelScope.launch {
            val allBooks = AppDatabaseProvider.getDatabase().bookDao().getAll()
            _books.value = allBooks
        }
    }

    fun setSelectedIds(bookIds: List<Long>) {
        _selectedIds.value = bookIds
    }

    fun setQuery(query: String) {
        _query.value = query
    }

    fun toggleSelection(bookId: Long) {
        // A fresh copy is needed because StateFlow skips a value equal to the current one, so
        // changing the same list in place and reassigning it would not emit.
        val current = _selectedIds.value.toMutableList()
        if (current.contains(bookId)) {
            current.remove(bookId)
        } else {
            current.add(bookId)
        }
        _selectedIds.value = current
    }

    fun selectAll() {
        // Selects every loaded book, not only those that match the current query.
        _selectedIds.value = _books.value.map { it.bookId }
    }

    fun clearSelection() {
        _selectedIds.value = emptyList()
    }

    fun filteredBooks(): List<Book> {
        val text = _query.value.trim()
        return if (text.isEmpty()) {
            _books.value
        } else {
            // This is a case-insensitive substring match on the trimmed query, so " dune " matches
            // "Dune Messiah".
            _books.value.filter { it.name.contains(text, ignoreCase = true) }
        }
    }

    fun isSelected(bookId: Long) = _selectedIds.value.contains(bookId)
}
