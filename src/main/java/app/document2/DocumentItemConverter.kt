/*
 * Converts document items into reader Paragraphs, one chapter per distinct page, numbered in
 * first-appearance order like DocumentChapterStore. Text stays plain, while images and tables
 * become HTML snippets. Items that convert to null are skipped. Paragraphs are collected in a
 * buffer until the chapter changes, and flushBuffer then stamps each one's position and the
 * chapter's paragraph count. paragraphIndexInBook holds a weighted offset that restarts at zero
 * each time the chapter changes. The weights match buildPageWeights for each converted item.
 */
package app.document2

import android.net.Uri
import com.tencent.mars.xlog.Log
import net.evnotec.tools.read.document.model.DocumentItem
import net.evnotec.tools.read.vo.Paragraph
import resources.ResourceIds3
import splitties.init.appCtx
import java.io.File

/**
 * 文件项转换器，将原始文件项转换为Paragraph
 */
object DocumentItemConverter {

    /**
     * 将文件项列表转换为Paragraph列表
     */
    fun convertItems(
        items: List<DocumentItem>,
        bookName: String,
        bookCacheDir: File?
    ): List<Paragraph> {
        if (items.isEmpty()) return emptyList()

        val pageOrder = items.map { it.pageIdx }.distinct()
        // Maps each page to its chapter index, for example pages [2, 0] become {2→0, 0→1}.
        val pageChapterIndex = pageOrder.withIndex().associate { (index, pageIdx) -> pageIdx to index }
        Log.i("DocumentItemConverter", "开始转换文档段落：页数=${pageOrder.size}")

        val paragraphs = ArrayList<Paragraph>()
        val buffer = ArrayList<Paragraph>()
        var currentChapterIndex: Int? = null
        var currentChapterTitle = ""
        var currentStart = 0L

        // Must run at every chapter change and once after the loop, because paragraphs still in
        // the buffer are never added to the result.
        fun flushBuffer() {
            if (buffer.isEmpty()) return
            currentChapterIndex?.let { chapterIdx ->
                val total = buffer.size
                buffer.forEachIndexed { index, paragraph ->
                    paragraph.chapterIndex = chapterIdx
                    paragraph.paragraphIndexInChapter = index
                    paragraph.paragraphSize = total
                }
                paragraphs.addAll(buffer)
                buffer.clear()
            }
        }

        // The index passed to convertItem is the item's position in the whole list, skipped items
        // included, and it ends up as the table link's index.
        items.forEachIndexed { index, item ->
            val converted = convertItem(item, bookCacheDir, index) ?: return@forEachIndexed
            val pageIdx = item.pageIdx
            val chapterIndex = pageChapterIndex[pageIdx] ?: return@forEachIndexed
            // A page that reappears later, as with pages [0, 1, 0], starts a new batch for chapter
            // 0. That batch is flushed separately, and its in-chapter indexes and offsets start
            // from zero again.
            if (currentChapterIndex != chapterIndex) {
                flushBuffer()
                currentChapterIndex = chapterIndex
                currentChapterTitle = chapterTitle(pageIdx, chapterIndex)
                currentStart = 0L
                Log.i("DocumentItemConverter", "切换章节：pageIdx=$pageIdx -> chapterIndex=$chapterIndex，title=$currentChapterTitle")
            }
            // A 30-character text followed by an image gives offsets 0 and 30, and the next
            // paragraph starts at 80.
            val length = paragraphLength(item, converted)
            val paragraph = Paragraph(
                bookUrl = bookName,
                chapterTitle = currentChapterTitle,
                chapterIndex = chapterIndex,
                content = converted.text,
                paragraphIndexInBook = currentStart,
                isTitle = converted.isTitle
            )
            buffer.add(paragraph)
            currentStart += length
        }
        flushBuffer()
        val chapterCount = paragraphs.map { it.chapterIndex }.distinct().size
        Log.i("DocumentItemConverter", "文档段落转换完成：段落数=${paragraphs.size}，章节数=$chapterCount")
        return paragraphs
    }

    /**
     * 将单个文件项转换为转换结果
     */
    fun convertItem(
        item: DocumentItem,
        bookCacheDir: File?,
        index: Int
    ): ConversionResult? {
        return when (item.type) {
            "text" -> textHtml(item)
            "image" -> imageHtml(item, bookCacheDir)
            "table" -> tableHtml(item, index)
            else -> null
        }
    }

    /**
     * 将图片文件项转换为HTML
     */
    fun imageHtml(
        item: DocumentItem,
        bookCacheDir: File?
    ): ConversionResult? {
        val resolved = resolveImagePath(bookCacheDir, item.imagePath) ?: return null
        // The alt text is the first non-blank caption entry, or empty when there is none.
        val caption = item.imageCaption?.firstOrNull { !it.isNullOrBlank() }.orEmpty()
        val html = "<img src=\"${escapeHtml(resolved)}\" alt=\"${escapeHtml(caption)}\"/>"
        return ConversionResult(html, false)
    }

    /**
     * 将表格文件项转换为HTML
     */
    fun tableHtml(
        item: DocumentItem,
        index: Int
    ): ConversionResult? {
        val body = item.tableBody?.trim().orEmpty()
        if (body.isEmpty()) return null
        // Only the first caption entry is considered; a blank one falls back to the localized
        // default title.
        val titleBase = item.tableCaption?.firstOrNull()?.takeIf { it.isNotBlank() } ?: appCtx.getString(ResourceIds3.tableDefaultTitle)
        val text = appCtx.getString(ResourceIds3.tableLinkText, titleBase)
        val uri = Uri.Builder()
            .scheme("doc-table")
            .authority("table")
            .appendQueryParameter("index", index.toString())
            .appendQueryParameter("title", titleBase)
            .build()
        val html = "<a href=\"${escapeHtml(uri.toString())}\">${escapeHtml(text)}</a>"
        return ConversionResult(html, false)
    }

    /**
     * 将文本文件项转换为转换结果
     */
    fun textHtml(item: DocumentItem): ConversionResult? {
        val text = item.text?.trim().orEmpty()
        if (text.isEmpty()) return null
        // Any text with textLevel above zero is marked as a title.
        val isTitle = item.textLevel > 0
        return ConversionResult(text, isTitle)
    }

    /**
     * 转义HTML特殊字符
     */
    fun escapeHtml(value: String): String {
        // The ampersand is replaced first so that the entities added by the later replacements are
        // not escaped a second time.
        return value
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&#39;")
    }

    /**
     * 解析图片路径
     */
    fun resolveImagePath(bookCacheDir: File?, path: String?): String? {
        val raw = path?.trim().orEmpty()
        if (raw.isEmpty()) return null
        val lower = raw.lowercase()
        // The scheme check ignores case; http, https and file URLs are returned exactly as given.
        if (lower.startsWith("http://")
            || lower.startsWith("https://")
            || lower.startsWith("file://")) {
            return raw
        }
        // A relative path is resolved against the cache directory when one is given, and otherwise
        // returned unchanged.
        return bookCacheDir?.let { File(it, raw).absolutePath } ?: raw
    }

    /**
     * 计算段落长度
     */
    fun paragraphLength(item: DocumentItem, converted: ConversionResult): Long {
        // Uses the untrimmed source text length, so surrounding whitespace counts toward the
        // offset.
        val raw = when (item.type) {
            "text" -> (item.text ?: converted.text).length
            "table" -> 100
            "image" -> 50
            else -> converted.text.length
        }
        return raw.toLong().coerceAtLeast(0)
    }

    /**
     * 章节标题
     */
    fun chapterTitle(pageIdx: Int, listIndex: Int): String {
        // Same numbering rule as formatPageTitle, without locale-specific digit formatting.
        val pageNumber = if (pageIdx >= 0) pageIdx + 1 else listIndex + 1
        return "第${pageNumber}页"
    }

    /**
     * text holds either plain paragraph text or an HTML snippet, depending on the item type.
     */
    data class ConversionResult(
        val text: String,
        val isTitle: Boolean
    )

}
