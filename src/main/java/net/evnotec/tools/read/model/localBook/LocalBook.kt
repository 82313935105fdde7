package net.evnotec.tools.read.model.localBook

import android.net.Uri
import database.AppDatabaseProvider
import java.io.File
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
        var success = 0
        uris.forEach { uri ->
            if (runCatching { importFile(uri, groupId, progress) }.getOrDefault(false)) success++
        }
        return success
    }

    private fun importFile(uri: Uri, groupId: Long, progress: (String) -> Unit): Boolean {
        val fileName = uri.fileName(appCtx)
        if (!fileName.endsWith(".txt", ignoreCase = true)) return false
        progress(fileName)
        val dir = BookParser(appCtx.assets)
            .loadBookFromUriInternal(appCtx, uri, true, fileName) { msg, _, _ -> progress(msg) }
            ?: return false
        val chapters = JsonUtils.fromJsonArray(File(dir, "catalogue.txt").readText(), Chapter::class.java)
        val db = AppDatabaseProvider.getDatabase()
        val bookUrl = File(dir, "${dir.name}.txt").path
        db.bookDao().insert(
            Book(
                bookUrl = bookUrl, origin = "local", originName = fileName, name = dir.name,
                charset = ReadBook.INNER_CHARSET, groupId = groupId, totalChapterNum = chapters.size,
                latestChapterTitle = chapters.lastOrNull()?.title
            )
        )
        val book = db.bookDao().getAll().last { it.bookUrl == bookUrl }
        db.bookChapterDao().insertChapters(*chapters.mapIndexed { i, c ->
            BookChapter(
                url = i.toString(), bookId = book.bookId, title = c.title.orEmpty(), bookUrl = bookUrl,
                index = i, start = c.start, end = c.end
            )
        }.toTypedArray())
        return true
    }
}
