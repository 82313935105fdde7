/*
 * Picks where a chapter's raw text comes from, based on the book's type: EPUB files first, then
 * other local files, and null for all other books. Because the EPUB test comes first, a local EPUB
 * book is read by EpubFile.
 */
package content

import bookhelper.isLocal
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookChapter
import bookhelper.isEpub
import net.evnotec.tools.read.model.localBook.EpubFile
import net.evnotec.tools.read.model.localBook.TextFile

/** Where a chapter's raw text comes from before the replace rules run. */
object WebContentSource {
    object ContentFetcher {
        /** A local book's chapter is read from its file; other books have no source here. */
        fun fetchContent(book: Book, chapter: BookChapter): String? =
            if (book.isEpub) EpubFile.getContent(book, chapter)
            else if (book.isLocal) TextFile.getContent(book, chapter) else null
    }
}
