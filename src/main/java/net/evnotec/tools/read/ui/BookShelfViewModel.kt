/*
 * Imports books from content URIs and keeps the shelf list for the UI. Plain text, EPUB, Word and
 * PDF files are parsed on the device, and large or text-less PDFs can be parsed in the cloud
 * instead. Every successful parse ends in insertBook, which stores a Book record and publishes it.
 * Progress text, errors, messages and cloud prompts go out through LiveData fields. Work runs on
 * background threads (coroutines on Dispatchers.IO or IOExecutor), so every update uses postValue.
 */
package net.evnotec.tools.read.ui

import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.fileName
import net.evnotec.tools.network.repository.MiscRepository
import net.evnotec.tools.network.repository.UserRepository
import net.evnotec.tools.read.BookParser
import net.evnotec.tools.read.vo.Book
import net.evnotec.tools.repository.BookMarkRepository
import net.evnotec.tools.repository.BookRepository
import net.evnotec.tools.utils.FileUtils
import net.evnotec.tools.utils.MD5Utils

class BookShelfViewModel(assets: AssetManager) : ViewModel() {
    internal val bookParser = BookParser(assets)
    private val repository = BookRepository()
    internal val miscRepository = MiscRepository()
    private val userRepository = UserRepository()
    private val bookMarkRepository = BookMarkRepository()
    val loadingText = MutableLiveData<String>()
    val loadingBook = MutableLiveData<Book>()
    val error = MutableLiveData<String>()
    /**
     * Private and never read or posted in this class.
     */
    private val doubleClick = MutableLiveData<Book>()
    val books = MutableLiveData<List<Book>>()
    /**
     * Carries message text and a flag: true for the non-member notice, false for cloud size limits
     * and server messages.
     */
    val message = MutableLiveData<Pair<String, Boolean>>()
    /**
     * Carries a prompt and the source URI so the UI can offer analyzePDFCloud for the same file.
     */
    val pdfUri = MutableLiveData<Pair<String, Uri>>()


    /**
     * Calls the parser with three callbacks: a finished file (null is ignored), progress, and an
     * error message (null or empty is dropped).
     */
    fun loadBookFromUri(context: Context, uri: Uri, wrapChapter: Boolean) {
        bookParser.loadBookFromUri(context, uri, repository, wrapChapter, {
            it?.let { file ->
                insertBook(file)
            }
        }, { text, startPos, totalSize ->
            val progress = if (totalSize > 0) "$text[${(startPos * 1.0f / totalSize * 100).toInt()}%]" else text
            loadingText.postValue(progress)
        }) {
            if (!it.isNullOrEmpty()) {
                error.postValue(it)
            }
        }
    }

    /**
     * Treats the parsed file as a book directory whose text sits in "<name>/<name>.txt". totalSize
     * is that text file's length, and 0 if it does not exist.
     */
    fun insertBook(file: File) {
        val book = Book()
        // The id is derived only from the name, so two imports with the same name get the same
        // bookId.
        book.bookId = MD5Utils.md5(file.name)
        book.bookName = file.name
        book.lastReadPosition = 0
        book.totalSize = File(file, "${file.name}.txt").length()
        book.createTime = System.currentTimeMillis()
        book.latestRead = System.currentTimeMillis()
        repository.insert(book)
        // Posted after the insert, so observers get a book that is already stored.
        loadingBook.postValue(book)
    }

    fun loadWordFromUri(context: Context, uri: Uri, wrapChapter: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            loadWord(context, uri, wrapChapter)
        }
    }

    /**
     * available() on the opened stream serves as the size estimate. The limit is 52,428,800 bytes;
     * above it, local parsing is skipped and cloud parsing is offered. return@use leaves only the
     * use block, which still closes the stream.
     */
    fun loadPdfFromUri(context: Context, uri: Uri, wrapChapter: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            context.contentResolver.openInputStream(uri)?.use { stream ->
                // 如果文件大于50M,直接判定解析失败
                if (stream.available() > 50 * 1024 * 1024) {
                    pdfUri.postValue(Pair("文件超过50MB，需使用云解析", uri))
                    return@use
                }
                // No file back means the PDF holds (almost) no text, a scan: cloud parsing is offered,
                // as it is for a file the parser can't read
                try {
                    bookParser.loadPdf(context, stream, uri.fileName(context), wrapChapter, { file ->
                        file?.let {
                            insertBook(it)
                        } ?: pdfUri.postValue(Pair("解析内容为空，是否尝试云解析！", uri))
                    }, { text, startPos, totalSize ->
                        val progress = if (totalSize > 0) "$text[${(startPos * 1.0f / totalSize * 100).toInt()}%]" else text
                        loadingText.postValue(progress)
                    })
                } catch (e: Exception) {
                    pdfUri.postValue(Pair("文件解析失败，是否尝试云解析！", uri))
                }
            }
        }
    }

    /**
     * Only users whose fetched profile has isVip set can continue. A null user or null data counts
     * as not a member.
     */
    fun analyzePDFCloud(context: Context, uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            val user = userRepository.getUserSync()
            val isVip = user?.data?.isVip == true
            if (!isVip) {
                message.postValue(Pair("非会员用户无法使用此功能！", true))
                return@launch
            } else {
                val fileName = uri.fileName(context)
                // Prepares the same "<dir>/<dir>.txt" layout that insertBook later reads, and
                // creates the text file empty before anything is uploaded.
                val file = FileUtils.createBookDir(context, fileName)
                val scanFile = File(file, "${file.name}.txt")
                FileUtils.createNewFile(scanFile)
                // Reads through a file descriptor opened read-only, and the stream is closed by
                // use.
                context.contentResolver.openFileDescriptor(uri, "r")?.use { desc ->
                    FileInputStream(desc.fileDescriptor).use {
                        // 314572800 bytes is the 300MB upload limit
                        if (it.available() > 314572800) {
                            message.postValue(Pair("云解析最大上传文件不得超过300MB", false))
                            return@use
                        }
                        loadingText.postValue("正在上传...")
                        // Upload percent uses integer math: 30 of 120 bytes gives 25%. When
                        // uploadSize reaches total, the text changes to the parsing notice while
                        // the call waits for the result.
                        val result = miscRepository.getPdfText(it, fileName) { uploadSize, total ->
                            if (uploadSize < total) {
                                loadingText.postValue("正在上传...[${uploadSize * 100 / total}%]")
                            } else {
                                loadingText.postValue("正在解析...请耐心等待")
                            }
                        }
                        val data = result?.data
                        if (!data.isNullOrEmpty()) {
                            loadingText.postValue("正在导入...")
                            // The returned text is stored as UTF-16BE bytes, then re-parsed from
                            // that file with wrapChapter false.
                            scanFile.writeBytes(data.toByteArray(charset("UTF-16BE")))
                            bookParser.loadPdf(scanFile, false, { scanFile ->
                                scanFile?.let {
                                    insertBook(it)
                                }
                            }, { text, startPos, totalSize ->
                                val progress = if (totalSize > 0) "$text[${(startPos * 1.0f / totalSize * 100).toInt()}%]" else text
                                loadingText.postValue(progress)
                            })
                        } else {
                            // Only result codes 22 and 33 show the server message. Any other empty
                            // or failed result ends without posting anything.
                            if (result?.code == 22 || result?.code == 33) {
                                message.postValue(Pair(result.msg.orEmpty(), false))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Queries all books on the IO thread and posts the list.
     */
    fun loadBooks() {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask<Unit> {
            override fun run() = books.postValue(repository.findAll())
        })
    }

    /**
     * Deletes the book's files first, then its record, then reloads the list so observers no
     * longer see it. The directory path comes from createBookDir with the book's name.
     */
    fun deleteBook(context: Context, book: Book) {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask<Unit> {
            override fun run() {
                val dir = FileUtils.createBookDir(context, book.bookName)
                dir.deleteRecursively()
                repository.delete(book)
                loadBooks()
            }
        })

    }

    fun deleteBookMark(book: Book) {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask<Unit> {
            override fun run() {
                // Looks up the bookmark list for this book's id and deletes it in one call.
                bookMarkRepository.delete(bookMarkRepository.getBookMarkList(book.bookId)!!)
            }
        })

    }

    /**
     * Works like loadBookFromUri but takes no chapter-wrapping option. Null files and empty error
     * messages are ignored in the same way.
     */
    fun loadEpubFromUri(context: Context, uri: Uri) {
        bookParser.loadEpubFromUri(context, uri, repository, {
            it?.let { file ->
                insertBook(file)
            }
        }, { text, startPos, totalSize ->
            val progress = if (totalSize > 0) "$text[${(startPos * 1.0f / totalSize * 100).toInt()}%]" else text
            loadingText.postValue(progress)
        }) {
            if (!it.isNullOrEmpty()) {
                error.postValue(it)
            }
        }
    }
}
