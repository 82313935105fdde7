/*
 * ReadBook is a process-wide singleton that keeps the current book's reading position and loads
 * chapter content for display. resetData or upData copy a Book's stored position into the mutable
 * fields. The loadContent variants then read chapter rows from the database and fetch raw text
 * through WebContentSource or DocumentContentLoader. That text goes through a ContentProcessor,
 * and results are handed back either as a paragraph list or through the single registered
 * CallBack. The loadingChapters set, guarded by synchronized(this), stops two loads of the same
 * chapter index from overlapping, so every successful addLoading needs a matching removeLoading.
 * saveRead writes the position back to the Book and database on the ReadBook executor.
 */
package net.evnotec.tools.read.model

import android.content.Context

import net.evnotec.tools.utils.ThreadPoolManager

import app.jobs.JobLauncher

import books.BookUtils
import content.ContentProcessor
import content.WebContentSource

import java.nio.charset.Charset
import java.util.ArrayList
import java.util.concurrent.ExecutorService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookChapter
import net.evnotec.tools.read.data.entities.BookProgress
import net.evnotec.tools.read.data.entities.ReadRecord
import net.evnotec.tools.read.document.DocumentContentLoader
import net.evnotec.tools.read.model.localBook.TextFile
import net.evnotec.tools.read.vo.Paragraph

import resources.ResourceIds3

import textutil.Logger2
import app.util2.PrefsUtils

import database.AppDatabaseProvider

import splitties.init.appCtx

/**
 * 阅读进度管理
 */
object ReadBook : CoroutineScope by MainScope() {
    const val INNER_CHARSET = "UTF-16BE"
    private val TAG = "ReadBook"
    /**
     * Resolved once, when the object is first initialized, from the charset name above.
     */
    private val innerCharset = Charset.forName(INNER_CHARSET)
    /**
     * saveRead submits its work here, so database writes run off the calling thread.
     */
    val executor: ExecutorService = ThreadPoolManager.getInstance().getSingleExecutor("ReadBook")
    /**
     * Null means no book is loaded; most methods here return early in that case.
     */
    var book: Book? = null
    var lastBookPress: BookProgress? = null
    private val readRecord = ReadRecord()
    /**
     * Chapter row count from the database; the loader with callbacks uses it to clamp
     * durChapterIndex to chapterSize - 1.
     */
    var chapterSize = 0
    var durChapterIndex = 0
    var durChapterPos = 0

    /**
     * contentLoadFinish resets this to 0 only when the processed chapter is the current one.
     */
    var durChapterParagraphIndex: Int = 0
    /**
     * Reset to 0 by clearContent, which resetData and upData both call.
     */
    var durPositionInParagraphList: Int = 0

    var isChapterPre = false
    var callBack: CallBack? = null
    var chapterChanged = false

    var tocChanged = false
    var isLocalBook: Boolean = true
    /**
     * Indices of chapters being loaded; only read or changed inside synchronized(this), and
     * emptied by resetData and upData.
     */
    private val loadingChapters = ArrayList<Int>()
    var aloudChapterEventBus = ""

    var contentProcessor: ContentProcessor? = null

    var msg: String? = null

    /**
     * 内容加载
     */
    fun loadContent(
        resetPageOffset: Boolean,
        success: (() -> Unit)? = null
    ) {
    }

    /**
     * 加载指定章节内容并返回段落列表
     */
    fun loadContent(index: Int): List<Paragraph> {
        // Copies the property into a local so the smart cast to non-null holds even if another
        // thread replaces book.
        val book = book ?: return emptyList()
        Logger2.d(TAG, "开始加载章节: ${book.name}, chapter: $index")
        Logger2.d("ReplaceRuleDebug", "ReadBook.loadContent: 开始加载章节 - ${book.name}, chapter: $index")

        // 统一的加载状态管理
        if (!addLoading(index)) {
            // A second request for an index already loading gets an empty list at once rather than
            // waiting for the first load.
            Logger2.w(TAG, "章节正在加载中，跳过: ${book.name}, chapter: $index")
            return emptyList()
        }

        // The finally block clears the loading mark on every exit, including the early returns for
        // a missing chapter, a document book or a failed fetch.
        return try {
            // 获取章节信息
            val chapter = AppDatabaseProvider.getDatabase().bookChapterDao().getChapter(book.bookId.toString(), index)
            if (chapter == null) {
                Logger2.e(TAG, "数据库中未找到章节: ${book.name}, chapter: $index, bookId: ${book.bookId}")
                return emptyList()
            }
            Logger2.d(TAG, "找到章节信息: ${book.name}, chapter: $index, title: ${chapter.title}, url: ${chapter.url}")

            // 1. 获取原始内容
            // 2. 通过ContentProcessor进行最终处理
            // 3. 返回段落列表

            // 判断是否为文档书籍
            if (BookUtils.isDocument(book)) {
                // 文档书籍使用 DocumentContentLoader，直接返回段落
                return DocumentContentLoader.getChapterParagraphs(book, chapter)
            }

            // 使用 WebContentSource.ContentFetcher 获取内容
            val originalContent = try {
                // A thrown exception ends the load with an empty list, while a null result
                // continues and falls back to the title below.
                WebContentSource.ContentFetcher.fetchContent(book, chapter)
            } catch (e: Exception) {
                Logger2.e(TAG, "获取章节内容失败: ${book.name}, chapter: $index, title: ${chapter.title}", e)
                return emptyList()
            }
            Logger2.d(TAG, "原始内容长度: ${book.name}, chapter: $index, contentLength: ${originalContent?.length ?: 0}")
            Logger2.d("ReplaceRuleDebug", "ReadBook.loadContent: 获取到原始内容长度 - ${originalContent?.length ?: 0}")
            
            // 如果获取到的内容为空，使用 title 作为内容
            val contentToProcess = if (originalContent.isNullOrEmpty()) {
                Logger2.w(TAG, "章节内容为空，使用标题: ${chapter.title}, bookName: ${book.name}, chapter: $index")
                chapter.title
            } else {
                originalContent
            }

            // 处理内容
            val processedContent = runCatching {
                // 获取对应的 ContentProcessor（用于正文处理）
                // 注意：这里使用 contentToProcess（可能是 title），而不是原始内容
                val contentProcessor = ContentProcessor.get(book.name, book.origin)
                Logger2.d(TAG, "开始处理内容: ${book.name}, chapter: $index, processor: ${contentProcessor.javaClass.simpleName}")
                Logger2.d("ReplaceRuleDebug", "ReadBook.loadContent: 获取ContentProcessor - hashCode: ${contentProcessor.hashCode()}")
                // 使用 contentToProcess（可能是 title）进行最终处理
                contentProcessor.getContent(book, chapter, contentToProcess.orEmpty())
                    .also {
                        Logger2.d(TAG, "内容处理完成: ${book.name}, chapter: $index, paragraphs: ${it.paragraphs().size}")
                        Logger2.d("ReplaceRuleDebug", "ReadBook.loadContent: 内容处理完成 - 段落数: ${it.paragraphs().size}")
                        // 检查处理后的段落列表是否为空
                        if (it.paragraphs().isEmpty()) {
                            Logger2.w(TAG, "处理后段落列表为空: ${book.name}, chapter: $index, 原始内容: ${contentToProcess.take(100)}")
                        }
                    }
            }.onFailure { error ->
                Logger2.e(TAG, "处理章节内容失败: ${book.name}, chapter: $index", error)
                Logger2.e("ReplaceRuleDebug", "ReadBook.loadContent: 处理失败 - ${error.message}")
                error.printStackTrace()
            }.fold(
                onSuccess = { it.paragraphs() },
                onFailure = { 
                    // 处理失败时返回空列表
                    Logger2.w(TAG, "返回空段落列表: ${book.name}, chapter: $index")
                    emptyList<Paragraph>() 
                }
            )
            return processedContent
        } finally {
            removeLoading(index)
        }
    }

    /**
     * 内容加载
     */
    fun loadContent(
        index: Int,
        upContent: Boolean = true,
        resetPageOffset: Boolean = false,
        success: (() -> Unit)? = null
    ) {
        // 调整确保章节范围有效
        val maxChapter = chapterSize
        // The clamp applies to durChapterIndex, not to the requested index: with chapterSize 10
        // and durChapterIndex 12 it becomes 9, and with chapterSize 0 it becomes -1.
        if (durChapterIndex > maxChapter - 1) {
            durChapterIndex = maxChapter - 1
        }
        // When the index is already loading, the else branch reports contentLoadFinish to the
        // callback without loading anything.
        if (addLoading(index)) {
            JobLauncher.create {
                val book = book
                val chapter = book?.let {
                    AppDatabaseProvider.getDatabase().bookChapterDao().getChapter(it.bookId.toString(), index)
                }
                // The mark must be released here because contentLoadFinish, which normally removes
                // it, is never reached.
                if (book == null || chapter == null) {
                    removeLoading(index)
                    return@create
                }
                // Unlike the list loader, null content becomes an empty string rather than the
                // chapter title.
                val content = WebContentSource.ContentFetcher.fetchContent(book, chapter).orEmpty()
                contentLoadFinish(book, chapter, content, upContent, resetPageOffset, success)
            }.setErrorBlock {
                removeLoading(index)
            }
        } else {
            callBack!!.contentLoadFinish()
        }
    }

    /**
     * Check and add run under one lock, so only the first caller for an index gets true until
     * removeLoading is called.
     */
    private  fun addLoading(index: Int): Boolean {
        synchronized(this) {
            if (loadingChapters.contains(index)) return false
            loadingChapters.add(index)
            return true
        }
    }

    /**
     * 内容加载完成
     */
    fun contentLoadFinish(
        book: Book,
        chapter: BookChapter,
        content: String,
        upContent: Boolean = true,
        resetPageOffset: Boolean,
        success: (() -> Unit)? = null
    ) {
        // The mark is removed before the window check, so chapters outside the window are unmarked
        // too.
        ReadBook.removeLoading(chapter.index)
        // Only the current chapter and its immediate neighbours are processed: with
        // durChapterIndex 5, chapters 4 to 6 go on, while chapter 8 goes to the else branch.
        if (chapter.index in durChapterIndex - 1..durChapterIndex + 1) {
            JobLauncher.create {
                val contentProcessor = ContentProcessor.get(book.name, book.origin)
                //获取标题和内容，处理替换规则等
                val title = chapter.getDisplayTitle(
                    contentProcessor.getTitleReplaceRules(),
                    book.useReplaceRule
                )

                contentProcessor.getContent(
                    book,
                    chapter,
                    content
                )
                // Neighbouring chapters leave the paragraph position untouched; only the current
                // chapter starts again at paragraph 0.
                if (chapter.index == durChapterIndex) {
                    durChapterParagraphIndex = 0
                }
            }.setErrorBlock {
                (it as Throwable).printStackTrace()
            }.setFinallyBlock {
                // onFinally refreshes the content, when requested, whether processing succeeded or failed.
                if (upContent) {
                    callBack?.upContent(resetPageOffset = resetPageOffset, success = success)
                } else {
                    // Without a content refresh, success is still invoked from the finally block,
                    // so callers always hear back.
                    success?.invoke()
                }
            }
        } else {
            callBack!!.contentLoadFinish()
        }
    }

    fun clearContent() {
        durPositionInParagraphList = 0
    }

    /**
     * 注册回调
     */
    fun register(cb: CallBack) {
        callBack = cb
    }

    /**
     * On a MutableList<Int>, remove takes the chapter number as a value, not a list position; an
     * absent value leaves the list unchanged.
     */
    fun removeLoading(index: Int) {
        synchronized(this) {
            loadingChapters.remove(index)
        }
    }

    /**
     * 重置书籍数据
     */
    fun resetData(book: Book) {
        this.book = book
        readRecord.bookName = book.name
        // A book with no stored read time starts at 0.
        readRecord.readTime = AppDatabaseProvider.getDatabase().readRecordDao()
            .getReadTime(book.name) ?: 0L
        chapterSize = AppDatabaseProvider.getDatabase().bookChapterDao().getChapterCount(book.bookId.toString())
        contentProcessor = ContentProcessor.forBook(book)
        durChapterIndex = book.durChapterIndex
        durChapterParagraphIndex = book.durChapterParagraphIndex
        durChapterPos = book.durChapterPos
        isLocalBook = BookUtils.isLocal(book)
        clearContent()
        callBack?.upMenuView()
        callBack?.upPageAnim()
        lastBookPress = null
        TextFile.Companion.clear()
        // The loading set is emptied last, so the index marks of the previous book do not block
        // loads for this one.
        synchronized(this) { loadingChapters.clear() }
    }

    /**
     * 保存阅读进度
     */
    fun saveRead(pageChanged: Boolean = false,paragraphPos:Long = 0) {
        // The position fields are read when the task runs, not when saveRead is called, so later
        // changes made before it runs are what gets saved.
        executor.execute {
            val book = book ?: return@execute
            book.lastCheckCount = 0
            book.durChapterTime = System.currentTimeMillis()

            // Compared before the book's index is overwritten below, so this is true only when the
            // chapter differs from the stored one.
            val hasNewIntent = book.durChapterIndex != durChapterIndex

            book.durChapterIndex = durChapterIndex
            book.durChapterParagraphIndex = durChapterParagraphIndex
            book.durChapterPos = durChapterPos
            // 非翻页保存或章节已变化时，更新阅读位置和章节标题
            if (!pageChanged || hasNewIntent) {
                AppDatabaseProvider.getDatabase().bookChapterDao().getChapter(book.bookId.toString(), durChapterIndex)
                    ?.let { chapter ->
                        book.durReadIndex = (chapter.start ?: 0L) + paragraphPos
                        book.durChapterTitle = chapter.getDisplayTitle(
                            ContentProcessor.get(book.name, book.origin)
                                .getTitleReplaceRules(),
                            book.useReplaceRule
                        )
                    }
            }
            // The book is written even when the chapter lookup found nothing, in which case
            // durReadIndex and the title keep their old values.
            AppDatabaseProvider.getDatabase().bookDao().update(book)
        }

    }

    /**
     * 更新阅读进度到指定段落索引
     * @param durChapterIndex 目标章节索引
     * @param durChapterParagraphIndex 目标段落索引
     */
    fun setDurReadIndex(durChapterIndex: Int, durChapterParagraphIndex: Int,paragraphPos: Long = 0) {
        // Assigns the object's fields, not the parameters, then saves with pageChanged false so
        // the read index and chapter title are recomputed.
        ReadBook.durChapterIndex = durChapterIndex
        ReadBook.durChapterParagraphIndex = durChapterParagraphIndex
        saveRead(pageChanged = false,paragraphPos)

    }


    /**
     * 设置最后阅读的书籍
     * @param context 上下文
     * @param bookUrl 书籍URL
     */
    fun setLastRead(context: Context, bookUrl: String?= null) {
        val editor = PrefsUtils.getDefaultPrefs(context).edit()
        // A null bookUrl here acts as a removal in SharedPreferences, while the url key below is
        // left as it was.
        editor.putString(context.getString(ResourceIds3.pk_last_read_name), bookUrl)
        if (!bookUrl.isNullOrEmpty()) {
            editor.putString(context.getString(ResourceIds3.pk_last_read_url), bookUrl)
        }
        editor.apply()
    }

    fun readAloud(play: Boolean = true, startPos: Int = 0) {
        book?.let {
            // Nothing plays when no book is loaded.
//waits            ReadAloud.play(appCtx, play, startPos = startPos)
        }
    }


    /**
     * 取消注册回调
     */
    fun unregister(cb: CallBack) {
        // Clears only when the same instance is registered, so a late unregister from an older
        // screen does not drop a newer callback.
        if (callBack == cb) {
            callBack = null
        }
    }

    /**
     * 更新书籍数据
     */
    fun upData(book: Book) {
        // Unlike resetData, this leaves readRecord, contentProcessor, isLocalBook, lastBookPress
        // and the page animation untouched.
        this.book = book
        chapterSize = AppDatabaseProvider.getDatabase().bookChapterDao().getChapterCount(book.bookId.toString())
        durChapterIndex = book.durChapterIndex
        durChapterParagraphIndex = book.durChapterParagraphIndex
        durChapterPos = book.durChapterPos

        clearContent()
        callBack?.upMenuView()

        synchronized(this) { loadingChapters.clear() }
    }

    /**
     * 更新消息并通知内容变更
     */
    fun upMsg(msg: String?) {
        // Setting the same message twice refreshes only once; the refresh uses the defaults, which
        // include resetPageOffset true.
        if (this.msg != msg) {
            this.msg = msg
            callBack?.upContent()
        }
    }

    /**
     * Only one implementation is held at a time, through register, and ReadBook calls it for menu,
     * page-animation and content refreshes and for load completion.
     */
    interface CallBack {
        fun upMenuView()

        fun notifyBookChanged()

        fun loadChapterList(book: Book)

        /**
         * 显示指定文本列表的内容
         * @param textList 段落文本列表
         */
        fun showContent(
            textList: List<Paragraph>
        )

        fun upPageAnim()

        /**
         * Callers that pass nothing get relativePosition 0 and a reset page offset.
         */
        fun upContent(
            relativePosition: Int = 0,
            resetPageOffset: Boolean = true,
            success: (() -> Unit)? = null
        )

        fun pageChanged()

        fun contentLoadFinish()
        fun clearContent()

        fun moveToPosition(durChapterParagraphIndex: Int)
    }
}
