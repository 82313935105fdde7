/*
 * Reads local EPUB books for the shelf with epublib. It lists chapters from the table of contents,
 * turns a chapter's XHTML into lines of plain text with images as img tags, and serves image data
 * by href. Every call that takes a Book goes through epub(), which keeps only the last parsed
 * book, keyed by bookUrl, so alternating between two books reparses the file each time; clear()
 * drops that book. getTitle parses its file separately and never touches the cache.
 */
package net.evnotec.tools.read.model.localBook

import java.io.File
import java.io.InputStream
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookChapter
import nl.siegmann.epublib.domain.TOCReference
import nl.siegmann.epublib.epub.EpubReader
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import nl.siegmann.epublib.domain.Book as EpubBook

/**
 * An EPUB book read from its own file (book.bookUrl) through epublib: the table of contents gives
 * the chapters (a chapter's url is its resource href), a chapter's text is its resource's body with
 * one paragraph a line and images kept as <img> tags, whose src is the image's href in the book.
 */
object EpubFile {

    /**
     * A single entry, the bookUrl and its parsed book, read and written only inside the
     * synchronized epub() and clear().
     */
    private var cached: Pair<String, EpubBook>? = null

    @Synchronized
    private fun epub(book: Book): EpubBook {
        cached?.takeIf { it.first == book.bookUrl }?.let { return it.second }
        val epub = File(book.bookUrl.removePrefix("file://")).inputStream().use { EpubReader().readEpub(it) }
        cached = book.bookUrl to epub
        return epub
    }

    /** The chapters from the table of contents, or one per spine item when it has none. */
    fun getChapterList(book: Book): ArrayList<BookChapter> {
        val epub = epub(book)
        val chapters = ArrayList<BookChapter>()
        val seen = HashSet<String>()
        fun add(title: String, href: String, parent: String?) {
            // An href seen before is skipped, so a resource listed twice yields one chapter, under
            // its first title and parent.
            if (!seen.add(href)) return
            // index is the list size before the add, so indices run 0, 1, 2 in walk order. A blank
            // title falls back to the href.
            chapters.add(
                BookChapter(
                    url = href, bookId = book.bookId, title = title.ifBlank { href }, bookUrl = book.bookUrl,
                    index = chapters.size, parentTitle = parent
                )
            )
        }
        // Depth-first, so a parent entry comes before its children. The children's parentTitle is
        // the parent's title even when the parent has no resource and so produced no chapter.
        fun walk(refs: List<TOCReference>, parent: String?) {
            refs.forEach { ref ->
                ref.resource?.let { add(ref.title.orEmpty(), it.href, parent) }
                walk(ref.children, ref.title)
            }
        }
        walk(epub.tableOfContents.tocReferences, null)
        // Used only when no table-of-contents entry has a resource. Each spine item then becomes a
        // chapter, in reading order.
        if (chapters.isEmpty()) {
            epub.spine.spineReferences.forEach { ref ->
                add(ref.resource.title ?: "", ref.resource.href, null)
            }
        }
        return chapters
    }

    /** The chapter's text: one paragraph a line, images as <img src="href">. */
    fun getContent(book: Book, chapter: BookChapter): String? {
        val resource = epub(book).resources.getByHref(chapter.url) ?: return null
        // Decodes with the resource's declared encoding, or UTF-8 when it declares none.
        val html = String(resource.data, charset(resource.inputEncoding ?: "UTF-8"))
        // The chapter's folder, e.g. "Text/ch1.xhtml" gives "Text". A chapter at the root gives
        // "", and its image srcs are kept as written.
        val dir = chapter.url.substringBeforeLast('/', "")
        val sb = StringBuilder()
        fun walk(node: Node) {
            when {
                node is TextNode -> sb.append(node.text())
                // An SVG image element carries its link in xlink:href, used when src is empty. For
                // example, src "../Images/a.jpg" in folder "Text" becomes "Text/../Images/a.jpg"
                // and is normalized to "Images/a.jpg".
                node is Element && node.tagName() == "img" || node is Element && node.tagName() == "image" -> {
                    val src = (node as Element).attr("src").ifEmpty { node.attr("xlink:href") }
                    val href = if (dir.isEmpty()) src else "$dir/$src"
                    sb.append("\n<img src=\"").append(normalize(href)).append("\">\n")
                }
                node is Element -> {
                    // Block elements and br get line breaks around their content, so each
                    // paragraph ends on its own line. Inline elements run into the surrounding
                    // text.
                    val block = node.isBlock || node.tagName() == "br"
                    if (block) sb.append('\n')
                    node.childNodes().forEach { walk(it) }
                    if (block) sb.append('\n')
                }
            }
        }
        Jsoup.parse(html).body().childNodes().forEach { walk(it) }
        // Trimming lines and dropping empty ones collapses the doubled breaks. For example, two
        // paragraphs A and B give "\nA\n\nB\n", which ends as "A\nB".
        return sb.lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString("\n")
    }

    /**
     * Resolves "." and ".." segments and drops empty ones. A ".." with nothing before it is
     * dropped, e.g. "../a.jpg" becomes "a.jpg".
     */
    private fun normalize(href: String): String {
        val parts = ArrayList<String>()
        href.split('/').forEach { if (it == "..") parts.removeLastOrNull() else if (it != "." && it.isNotEmpty()) parts.add(it) }
        return parts.joinToString("/")
    }

    /** The hrefs of the book's images. */
    fun getImages(book: Book): List<String> =
        epub(book).resources.all.filter { it.mediaType?.name?.startsWith("image/") == true }.map { it.href }

    /**
     * Null when no resource has that href; the href is matched in the form getContent and
     * getImages write it.
     */
    fun getImage(book: Book, href: String): InputStream? = epub(book).resources.getByHref(href)?.inputStream

    /**
     * 0 when no resource has that href.
     */
    fun getImageSize(book: Book, href: String): Long = epub(book).resources.getByHref(href)?.size ?: 0L

    /** The book's title as the EPUB names it. */
    fun getTitle(file: File): String? = file.inputStream().use { EpubReader().readEpub(it) }.title

    @Synchronized
    fun clear() {
        cached = null
    }
}
