/*
 * Loads one chapter's paragraphs for a document book, preferring a per-chapter JSON cache file and
 * otherwise rebuilding every chapter's cache from the book's document JSON. getChapterParagraphs
 * reads the file at chapter.url. On a miss or stale cache it takes a per-book lock, checks again,
 * reads the document items, converts them with DocumentItemConverter, writes one cache file per
 * chapter index and reads the requested file back. One Gson instance and its type tokens serve all
 * reads and writes. getDocumentFolder sets where each book's document folder lives.
 */
package net.evnotec.tools.read.document

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mars.xlog.Log
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookChapter
import net.evnotec.tools.read.document.model.DocumentItem
import net.evnotec.tools.read.vo.Paragraph
import splitties.init.appCtx
import app.document2.DocumentChapterStore
import app.document2.DocumentItemConverter
import app.document2.DocJsonLocator
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object DocumentContentLoader {

    private val gson = Gson()
    /**
     * The type tokens keep the generic element type, so Gson builds Paragraph and DocumentItem
     * objects rather than generic maps.
     */
    private val paragraphListType = object : TypeToken<List<Paragraph>>() {}.type
    private val documentItemListType = object : TypeToken<List<DocumentItem>>() {}.type

    // One lock per book so that only one thread rebuilds a book's chapter caches at a time
    private val bookLocks = ConcurrentHashMap<String, Any>()

    /**
     * Returns an empty list when the folder is missing, the items are null or empty, or the
     * conversion yields no paragraphs. Nothing is cached in those cases, so the next call tries
     * the rebuild again.
     */
    fun getChapterParagraphs(book: Book, chapter: BookChapter): List<Paragraph> {
        val file = File(chapter.url)
        // This first check runs without the lock, so cache hits never wait on a rebuild of the
        // same book.
        readChapterCache(file)?.let { paragraphs ->
            if (isValidCache(paragraphs)) {
                Log.i(
                    TAG,
                    "命中章节缓存：bookUrl=${book.bookUrl}，chapter=${chapter.index}，段落数=${paragraphs.size}"
                )
                return paragraphs
            } else {
                Log.i(
                    TAG,
                    "章节缓存过旧，准备重建：bookUrl=${book.bookUrl}，chapter=${chapter.index}"
                )
                // Failure to delete is ignored; the rebuild below overwrites the file anyway.
                runCatching { file.delete() }
            }
        }

        // Locks are keyed by bookUrl and never removed, so all chapters of one book share a single
        // lock. Different books can rebuild in parallel.
        val lock = bookLocks.getOrPut(book.bookUrl) { Any() }
        synchronized(lock) {
            // Checked again under the lock because another thread may have finished rebuilding
            // while this one waited.
            readChapterCache(file)?.let { paragraphs ->
                if (isValidCache(paragraphs)) {
                    Log.i(
                        TAG,
                        "命中章节缓存（加锁后）：bookUrl=${book.bookUrl}，chapter=${chapter.index}，段落数=${paragraphs.size}"
                    )
                    return paragraphs
                }
                Log.i(
                    TAG,
                    "章节缓存过旧（加锁后），准备重建：bookUrl=${book.bookUrl}，chapter=${chapter.index}"
                )
                runCatching { file.delete() }
            }

            val folder = getDocumentFolder(book)
            if (!folder.exists()) {
                Log.w(TAG, "文档目录不存在：bookUrl=${book.bookUrl}，path=${folder.absolutePath}")
                return emptyList()
            }
            val items = readDocumentItems(folder)
            if (items.isNullOrEmpty()) {
                Log.w(TAG, "文档内容为空：bookUrl=${book.bookUrl}，folder=${folder.absolutePath}")
                return emptyList()
            }

            Log.i(TAG, "开始转换文档内容：bookUrl=${book.bookUrl}，itemCount=${items.size}")
            // The conversion covers the whole document, and each resulting paragraph carries its
            // own chapterIndex.
            val paragraphs = DocumentItemConverter.convertItems(items, book.name, folder)
            if (paragraphs.isEmpty()) {
                Log.w(TAG, "文档转换后段落为空：bookUrl=${book.bookUrl}")
                return emptyList()
            }

            // Every chapter's cache is written, not just the requested one. The result is then
            // re-read from chapter.url, so a failed write or a path that does not match gives an
            // empty list.
            saveChapterCache(book, paragraphs)
            return readChapterCache(file).orEmpty().also { cached ->
                Log.i(
                    TAG,
                    "章节缓存已生成：bookUrl=${book.bookUrl}，chapter=${chapter.index}，段落数=${cached.size}"
                )
            }
        }
    }

    fun loadDocumentItems(book: Book): List<DocumentItem>? {
        val folder = getDocumentFolder(book)
        return readDocumentItems(folder)
    }

    private fun saveChapterCache(book: Book, paragraphs: List<Paragraph>) {
        // Each distinct chapterIndex gets one file. A failed write is logged and the other
        // chapters are still written.
        paragraphs.groupBy { it.chapterIndex }.forEach { (chapterIndex, list) ->
            val cacheFile = DocumentChapterStore.chapterFile(book, chapterIndex)
            runCatching {
                cacheFile.parentFile?.mkdirs()
                cacheFile.writeText(gson.toJson(list, paragraphListType))
                Log.i(
                    TAG,
                    "写入章节缓存：bookUrl=${book.bookUrl}，chapter=$chapterIndex，段落数=${list.size}，path=${cacheFile.absolutePath}"
                )
            }.onFailure {
                Log.e(TAG, "写入章节缓存失败：chapter=$chapterIndex，原因=${it.message}", it)
            }
        }
    }

    private fun readChapterCache(file: File): List<Paragraph>? {
        // A missing or zero-length file counts as a cache miss, the same as unreadable or
        // unparsable text.
        if (!file.exists() || file.length() <= 0) return null
        val text = runCatching { file.readText() }.onFailure {
            Log.e(TAG, "读取章节缓存失败：${it.message}", it)
        }.getOrNull() ?: return null
        if (text.isBlank()) return null
        return runCatching { gson.fromJson<List<Paragraph>>(text, paragraphListType) }.onFailure {
            Log.e(TAG, "解析章节缓存失败：${it.message}", it)
        }.getOrNull()
    }

    private fun isValidCache(paragraphs: List<Paragraph>): Boolean {
        // A cache is valid only if it is non-empty and its first paragraph has a non-blank
        // chapterTitle and a paragraphSize above 0. For example, a first paragraph with title ""
        // or paragraphSize 0 forces a rebuild.
        if (paragraphs.isEmpty()) return false
        val first = paragraphs.first()
        return first.chapterTitle.isNotBlank() && first.paragraphSize > 0
    }

    fun readDocumentItems(folder: File): List<DocumentItem>? {
        // DocJsonLocator chooses which JSON file in the folder holds the items; if none exists,
        // null is returned.
        val mainFile = DocJsonLocator.locate(folder)
        if (mainFile == null || !mainFile.exists()) {
            Log.w(TAG, "未找到文档 JSON：folder=${folder.absolutePath}")
            return null
        }
        val text = runCatching { mainFile.readText() }.onFailure {
            Log.e(TAG, "读取文档 JSON 失败：${it.message}", it)
        }.getOrNull() ?: return null
        return runCatching {
            gson.fromJson<List<DocumentItem>>(text, documentItemListType)
        }.onSuccess { list ->
            Log.i(TAG, "文档内容已加载：folder=${folder.name}，count=${list.size}，file=${mainFile.name}")
        }.onFailure {
            Log.e(TAG, "解析文档内容失败：${it.message}", it)
        }.getOrNull()
    }

    fun getDocumentFolder(book: Book): File {
        // getExternalFilesDir can return null when external storage is unavailable, in which case
        // the internal cache directory is used instead.
        val baseDir = appCtx.getExternalFilesDir(null) ?: appCtx.cacheDir
        val root = File(baseDir, "doc")
        if (!root.exists()) {
            root.mkdirs()
        }
        val folderName = DocumentChapterStore.bookDirName(book)
        return File(root, folderName)
    }

    private const val TAG = "DocumentContentLoader"
}
