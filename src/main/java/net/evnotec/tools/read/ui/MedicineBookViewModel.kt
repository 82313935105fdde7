/*
 * A Hilt-injected view model that forwards tag listing, per-tag lookup, search and download
 * straight to the injected EBookRepository, with no state or logic of its own.
 */
package net.evnotec.tools.read.ui

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.EBookRepository

@HiltViewModel
class MedicineBookViewModel @Inject constructor(
    private val repository: EBookRepository,
) : ViewModel() {

    suspend fun getEBookTags() = repository.getEBookTags()

    suspend fun getBooksByTag(tag: String) = repository.getBooksByTag(tag)

    suspend fun searchEBook(bookName: String) = repository.searchEBook(bookName)

    suspend fun downloadEBook(url: String) = repository.download(url)
}
