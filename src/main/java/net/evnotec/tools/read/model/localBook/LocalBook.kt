/*
 * Imports local TXT and EPUB files into the shelf and serves the file-side data of local books. A
 * TXT is handed to BookParser, which returns a folder holding the converted text and a
 * catalogue.txt of chapter byte ranges; an EPUB is copied unchanged. Each import inserts a Book,
 * reads it back by bookUrl to get its database id, and inserts its BookChapter rows with that id.
 * getChapterList rebuilds the same chapters from the files alone, without the database.
 */
package net.evnotec.tools.read.model.localBook

import android.net.Uri
import database.AppDatabaseProvider
import bookhelper.isEpub
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import net.evnotec.tools.utils.FileUtils
import net.evnotec.tools.fileName
import net.evnotec.tools.read.BookParser
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookChapter
import net.evnotec.tools.read.model.ReadBook
import net.evnotec.tools.read.vo.Chapter
import net.evnotec.tools.utils.JsonUtils
import splitties.init.appCtx

/**
 * Local books of the shelf: a TXT file is copied into its book folder in the reader's inner
 * charset and split into chapters by BookParser, then stored as a Book and its BookChapter rows
 * (byte offsets into that copy, as TextFile reads them).
 */
object LocalBook {

    /**
     * Imports each uri into group [groupId]; [progress] gets a message per file.
     * @return how many files were imported
     */
    fun importFiles(uris: List<Uri>, groupId: Long, progress: (String) -> Unit): Int {
        // A file that throws or returns false counts as failed and the loop goes on, so one bad
        // file does not stop the others.
        var success = 0
        uris.forEach { uri ->
            if (runCatching { importFile(uri, groupId, progress) }.getOrDefault(false)) success++
        }
        return success
    }

    private fun importFile(uri: Uri, groupId: Long, progress: (String) -> Unit): Boolean {
        val fileName = uri.fileName(appCtx)
        // Chosen only by the file name's extension, ignoring case. Any extension other than .epub
        // or .txt is skipped and counts as not imported.
        if (fileName.endsWith(".epub", ignoreCase = true)) return importEpub(uri, fileName, groupId, progress)
        if (!fileName.endsWith(".txt", ignoreCase = true)) return false
        progress(fileName)
        // A null folder from BookParser counts as a failed import, and nothing is stored.
        val dir = BookParser(appCtx.assets)
            .loadBookFromUriInternal(appCtx, uri, true, fileName) { msg, _, _ -> progress(msg) }
            ?: return false
        // The chapter list comes as a JSON array of Chapter from catalogue.txt inside the returned
        // folder.
        val chapters = JsonUtils.fromJsonArray(File(dir, "catalogue.txt").readText(), Chapter::class.java)
        val db = AppDatabaseProvider.getDatabase()
        // The converted text is named after its folder, e.g. folder "Name" holds "Name/Name.txt".
        // This path is what the book is looked up by.
        val bookUrl = File(dir, "${dir.name}.txt").path
        db.bookDao().insert(
            Book(
                bookUrl = bookUrl, origin = "local", originName = fileName, name = dir.name,
                charset = ReadBook.INNER_CHARSET, groupId = groupId, totalChapterNum = chapters.size,
                latestChapterTitle = chapters.lastOrNull()?.title, customTag = fileName, type = 264
            )
        )
        // The id is taken by reading the book back by bookUrl. If several rows share the path, the
        // last one in getAll's order is used.
        val book = db.bookDao().getAll().last { it.bookUrl == bookUrl }
        // Chapter urls are just the indices as text. start and end are the byte offsets TextFile
        // reads.
        db.bookChapterDao().insertChapters(*chapters.mapIndexed { i, c ->
            BookChapter(
                url = i.toString(), bookId = book.bookId, title = c.title.orEmpty(), bookUrl = bookUrl,
                index = i, start = c.start, end = c.end
            )
        }.toTypedArray())
        return true
    }

    /** An EPUB is copied into its book folder as it is and read from there by EpubFile. */
    private fun importEpub(uri: Uri, fileName: String, groupId: Long, progress: (String) -> Unit): Boolean {
        progress(fileName)
        // The folder is named after the file without its last extension, e.g. "a.b.epub" gives
        // "a.b".
        val dir = FileUtils.createBookDir(appCtx, fileName.substringBeforeLast('.'))
        val file = File(dir, fileName)
        // When the provider gives no stream, the import fails before anything is stored.
        appCtx.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        } ?: return false
        // The EPUB's own title is preferred. A missing or blank title falls back to the folder
        // name.
        val book = Book(
            bookUrl = file.path, origin = "local", originName = fileName,
            name = EpubFile.getTitle(file)?.takeIf { it.isNotBlank() } ?: dir.name,
            groupId = groupId, customTag = fileName, type = 264
        )
        val db = AppDatabaseProvider.getDatabase()
        db.bookDao().insert(book)
        val saved = db.bookDao().getAll().last { it.bookUrl == book.bookUrl }
        // Chapters need the saved book's id, so they are built only after the insert and
        // read-back. The count and last title are then written back with update.
        val chapters = getChapterList(saved)
        db.bookChapterDao().insertChapters(*chapters.toTypedArray())
        saved.totalChapterNum = chapters.size
        saved.latestChapterTitle = chapters.lastOrNull()?.title
        db.bookDao().update(saved)
        return true
    }

    /** Where the books' folders are. */
    val bookDir: File
        get() = FileUtils.getBookCacheDir(appCtx)

    /**
     * Renamed on the JVM because the bookDir property's getter already takes the name getBookDir.
     */
    @JvmName("bookDirOf")
    fun getBookDir(): File = bookDir

    /** The chapters of a book read from its file: an EPUB's contents, a TXT's split. */
    fun getChapterList(book: Book): List<BookChapter> {
        // EPUB books go through EpubFile and its single-book cache.
        if (book.isEpub) return EpubFile.getChapterList(book)
        val file = File(book.bookUrl.removePrefix("file://"))
        val catalogue = File(file.parentFile, "catalogue.txt")
        // A TXT folder without catalogue.txt is split again by BookParser, whose progress callback
        // is ignored here. The catalogue is then read from the folder it returns.
        val chapters = if (catalogue.exists()) {
            JsonUtils.fromJsonArray(catalogue.readText(), Chapter::class.java)
        } else {
            JsonUtils.fromJsonArray(File(BookParser(appCtx.assets).parseBookChapters(file, true) { _, _, _ -> }, "catalogue.txt").readText(), Chapter::class.java)
        }
        // Uses the same mapping as importFile, so urls and offsets match the stored rows.
        return chapters.mapIndexed { i, c ->
            BookChapter(
                url = i.toString(), bookId = book.bookId, title = c.title.orEmpty(), bookUrl = book.bookUrl,
                index = i, start = c.start, end = c.end
            )
        }
    }

    /** When the book's file was last changed. */
    fun getLastModified(book: Book): Result<Long> = runCatching {
        val file = File(book.bookUrl.removePrefix("file://"))
        // A missing file is reported as a failed Result rather than as the 0 that lastModified
        // gives for it.
        if (!file.exists()) throw FileNotFoundException(book.bookUrl)
        file.lastModified()
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    fun getBookInputStream(book: Book): InputStream = File(book.bookUrl.removePrefix("file://")).inputStream()

    /** The folder of a book's images, by its file name. */
    fun getBookImageDir(originName: String): File = File(File(bookDir, "images"), originName)

    /** The folder of the texts recognised from a book's images. */
    fun getBookImageDescDir(originName: String): File = File(File(bookDir, "image_desc"), originName)
}
