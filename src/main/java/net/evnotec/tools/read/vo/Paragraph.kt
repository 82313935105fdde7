package net.evnotec.tools.read.vo

/**
 * One paragraph of a chapter. The older reader names its fields text, start (absolute offset in
 * the book file) and indexInChapter; the newer one content, paragraphIndexInBook and
 * paragraphIndexInChapter: the same values under both names. [paragraphSize] is the chapter's
 * paragraph count.
 */
class Paragraph(
    var bookUrl: String = "",
    var chapterTitle: String = "",
    var chapterIndex: Int = 0,
    var content: String = "",
    var paragraphIndexInBook: Long = 0L,
    var isTitle: Boolean = false,
) {
    var chapterStart: Long = 0L
    var paragraphIndexInChapter: Int = 0
    var paragraphSize: Int = 0

    var text: String
        get() = content
        set(value) {
            content = value
        }

    var start: Long
        get() = paragraphIndexInBook
        set(value) {
            paragraphIndexInBook = value
        }

    var indexInChapter: Int
        get() = paragraphIndexInChapter
        set(value) {
            paragraphIndexInChapter = value
        }

    /** The paragraph's offset inside its chapter. */
    val position: Long
        get() = paragraphIndexInBook - chapterStart

    /**
     * The paragraph's line read from the book's own file (named [originName] in the local book
     * folder) at its offset; empty when the file is not there.
     */
    fun readParagraphContent(originName: String): String {
        val file = java.io.File(net.evnotec.tools.read.model.localBook.LocalBook.getBookDir(), originName)
        if (!file.exists()) return ""
        return file.bufferedReader().use { reader ->
            reader.skip(paragraphIndexInBook)
            reader.readLine()?.trim() ?: ""
        }
    }
}
