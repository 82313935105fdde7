/*
 * Holds one paragraph for the reader's list, together with its place in the book and chapter.
 * text, start and indexInChapter read and write the underlying fields, so setting either name
 * changes the same value. readParagraphContent turns inline image tags into their saved
 * descriptions.
 */
package net.evnotec.tools.read.vo

import net.evnotec.tools.read.model.localBook.LocalBook
import net.evnotec.tools.vo.Ad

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
    var bookName: String = ""

    /** The image of the paragraph (its <img> source), set when the reader shows it. */
    var imageUri: String? = null

    /** The reader's ad slot standing in the list as a paragraph. */
    var ad: Ad = Ad()

    /**
     * Builds an ad-only entry; every other field keeps its default.
     */
    constructor(ad: Ad) : this() {
        this.ad = ad
    }

    /** Offset of the paragraph in its chapter. */
    val position: Int
        get() = (paragraphIndexInBook - chapterStart).toInt()

    /**
     * The paragraph's text as read out or exported: an image is replaced by the text recognised
     * from it (kept beside the book's images under [originName]), or dropped when there is none.
     */
    fun readParagraphContent(originName: String): String {
        // Matches a whole img tag with a double-quoted src, ignoring case; group 1 is the source
        // path.
        val img = Regex("<img[^>]*src=\"([^\"]*)\"[^>]*>", RegexOption.IGNORE_CASE)
        return img.replace(text) { m ->
            val desc = java.io.File(LocalBook.getBookImageDescDir(originName), java.io.File(m.groupValues[1]).name + ".txt")
            // The description file is the source's last path segment plus .txt, so the src
            // images/p1.png reads p1.png.txt. A missing file removes the tag.
            if (desc.exists()) desc.readText() else ""
        }
    }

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

}
