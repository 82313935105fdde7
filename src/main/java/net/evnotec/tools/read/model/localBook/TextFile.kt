/*
 * Reads one TXT chapter's text from a book file by byte range. The companion keeps a single
 * TextFile for the last bookUrl requested and builds a new one, with that book's charset, when a
 * different book is read. clear() drops the cached one.
 */
package net.evnotec.tools.read.model.localBook

import java.io.File
import java.io.RandomAccessFile
import java.nio.charset.Charset
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookChapter
import net.evnotec.tools.read.model.ReadBook

/**
 * A TXT book's text: a chapter is the bytes [BookChapter.start, BookChapter.end) of the book file,
 * in the book's charset (the reader's inner UTF-16BE when none is set).
 */
class TextFile private constructor(private val file: File, private val charset: Charset) {

    private fun getContent(chapter: BookChapter): String {
        val start = chapter.start ?: 0L
        // Missing bounds stand for the file's start and end, so a chapter with neither reads the
        // whole file.
        val end = chapter.end ?: file.length()
        // An empty or reversed range gives "" without opening the file.
        if (start >= end) return ""
        return RandomAccessFile(file, "r").use {
            it.seek(start)
            // The range length must fit in an Int. Only the bytes that the single read call
            // returned are decoded, and 0 or -1 gives "".
            val bytes = ByteArray((end - start).toInt())
            val count = it.read(bytes, 0, bytes.size)
            if (count <= 0) "" else String(bytes, 0, count, charset)
        }
    }

    companion object {
        private var textFile: Pair<String, TextFile>? = null

        @Synchronized
        fun getContent(book: Book, chapter: BookChapter): String {
            // The cached reader keeps the charset from the first call for that bookUrl, even if
            // the book's charset changes later.
            val cached = textFile?.takeIf { it.first == book.bookUrl }?.second
            val txt = cached ?: TextFile(
                File(book.bookUrl.removePrefix("file://")),
                Charset.forName(book.charset ?: ReadBook.INNER_CHARSET)
            ).also { textFile = book.bookUrl to it }
            return txt.getContent(chapter)
        }

        @Synchronized
        fun clear() {
            textFile = null
        }
    }
}
