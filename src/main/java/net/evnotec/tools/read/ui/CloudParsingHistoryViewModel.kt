/*
 * Backs a screen that lists cloud parsing history and turns a chosen remote file into a local
 * book. getHistory makes repoResult collect the repository's history flow, and listScrolled asks
 * for further pages. downloadTxt downloads and parses the file on the IO dispatcher. insertBook
 * then saves a Book and posts it to loadingBook, while loadingText carries progress text
 * throughout.
 */
package net.evnotec.tools.read.ui

import android.content.res.AssetManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.network.bean.PagingResult
import net.evnotec.tools.network.repository.DownloadRepository
import net.evnotec.tools.network.repository.PdfHistoryRepository
import net.evnotec.tools.read.BookParser
import net.evnotec.tools.read.vo.Book
import net.evnotec.tools.repository.BookRepository
import net.evnotec.tools.utils.MD5Utils

class CloudParsingHistoryViewModel(assets: AssetManager) : PagingViewModel() {

    private val repository = PdfHistoryRepository()

    private val bookParser: BookParser = BookParser(assets)

    private val bookRepository = BookRepository()

    private val downloadRepository = DownloadRepository()

    private val typeLiveData = MutableLiveData<Boolean>()

    /**
     * Each value posted to typeLiveData rebuilds this block. The previous source is dropped and a
     * fresh history flow is collected, and the Boolean itself is never read.
     */
    val repoResult: LiveData<PagingResult> = typeLiveData.switchMap {
        liveData {
            emitSource(repository.getHistory().asLiveData(Dispatchers.Main))
        }
    }

    val loadingText = MutableLiveData<String>()

    val loadingBook = MutableLiveData<Book>()

    fun getHistory() {
        typeLiveData.postValue(true)
    }

    fun downloadTxt(url: String, saveFile: File) {
        loadingText.postValue("正在下载...")
        viewModelScope.launch(Dispatchers.IO) {
            downloadRepository.download(url, saveFile) { current, total ->
                loadingText.postValue("正在下载...[${current * 100 / total}%]")
            }
            // Parsing begins only after download returns, and a null result inserts no book.
            bookParser.loadPdf(saveFile, true, complete = {
                if (it != null) {
                    insertBook(it)
                }
            }, progress = { msg, current, total ->
                val progress = if (total > 0) {
                    "$msg[${(current * 1f / total * 100).toInt()}%]"
                } else {
                    // Without a positive total only the message is shown; otherwise current 3 of
                    // total 8 gives 3f / 8 * 100 = 37.5, shown as 37%.
                    msg
                }
                loadingText.postValue(progress)
            })
        }
    }

    private fun insertBook(file: File) {
        val book = Book()
        book.bookId = MD5Utils.md5(file.name)
        book.bookName = file.name
        book.lastReadPosition = 0
        // Size comes from the .txt named after the result inside it, so the result is treated as a
        // directory; a missing file gives length 0.
        book.totalSize = File(file, "${file.name}.txt").length()
        book.createTime = System.currentTimeMillis()
        book.latestRead = System.currentTimeMillis()
        bookRepository.insert(book)
        loadingBook.postValue(book)
    }

    override fun listScrolled(
        visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int
    ) {
        // For example, 10 visible, last position 84 and 99 total give 10 + 84 + 5 = 99, which
        // triggers requireMore once for that scroll event.
        if (visibleItemCount + lastVisibleItemPosition + 5 >= totalItemCount) {
            viewModelScope.launch {
                repository.requireMore()
            }
        }
    }

    /**
     * Supplies the AssetManager that the constructor needs; create ignores modelClass.
     */
    class Factory(
        private val assets: AssetManager
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CloudParsingHistoryViewModel(assets) as T
        }
    }
}
