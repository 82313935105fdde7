/*
 * Loads a book's chapter catalogue and page offsets, from cached JSON files beside the book or by
 * parsing it, and tracks the current chapter, page, paragraphs and sentences for both page reading
 * and text-to-speech. Navigation (jumpTo, next/previous chapter or page) goes through
 * notifyChapterChanged and notifyPageChanged, which update current state, save the read position
 * and notify the callback. Playback runs preparePlaySource, then playItemFromUtteranceInfo, which
 * splits a paragraph into sentences and sets playItem; onPlayComplete calls prepareNext to advance
 * one sentence. Binary searches map offsets to chapters, pages and paragraphs. The lock guards the
 * book's position fields and playItem, while the lists are also mutated from IO-thread tasks.
 */
package net.evnotec.tools.read

import android.app.PendingIntent
import android.content.res.AssetManager
import android.os.SystemClock
import android.text.TextUtils
import android.widget.TextView
import java.io.File
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.R
import net.evnotec.tools.ReadSource
import net.evnotec.tools.ReadSourceManager
import net.evnotec.tools.TtsReadService
import net.evnotec.tools.read.vo.Book
import net.evnotec.tools.read.vo.BookMark
import net.evnotec.tools.read.vo.Chapter
import net.evnotec.tools.read.vo.Page
import net.evnotec.tools.read.vo.Paragraph
import net.evnotec.tools.read.vo.UtteranceInfo
import net.evnotec.tools.repository.BookMarkRepository
import net.evnotec.tools.repository.BookRepository
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.utils.LogUtils
import net.evnotec.tools.utils.MD5Utils

/**
 * 数据中心
 * @param bookFile File
 * @param assets AssetManager
 * @param bookName String
 * @param callback OnBookSourceChangedCallback
 */
class BookReadSourceController(
    internal val bookFile: File, assets: AssetManager,
    private val bookName: String, private val callback: OnBookSourceChangedCallback
) : ReadSource, ReadSourceManager.OnPlayStateChangedListener {

    //同步锁
    private val lock = Any()

    //书籍解析器
    internal val bookParser = BookParser(assets)

    //数据库操作接口
    private val bookRepository = BookRepository()
    internal val bookMarkRepository = BookMarkRepository()
    /**
     * Null until loadBook's IO task finds the record; queryBookMark and loadBookMark dereference
     * it with !!, so they need a completed load.
     */
    internal var book: Book? = null

    //所有页面
    val pageList = ArrayList<Page>()

    //所有章节
    val chapterList = ArrayList<Chapter>()

    //当前章节所有段落
    internal val paragraphList = ArrayList<Paragraph>()

    //当前段落所有句子
    private val sentenceList = ArrayList<String>()
    /**
     * Normally set through notifyPageChanged; setLastReadPositionInListModel also assigns it
     * directly, without firing onPageChanged.
     */
    internal var currentPage: Page? = null
    internal var currentChapter: Chapter? = null
    /**
     * Guarded by lock in updatePlayItem; a non-null value is what makes isReady true.
     */
    private var playItem: TtsReadService.PlayItem? = null

    //当前 utterance id 是否表示一个章节的第一句话
    private var isChapterSwitch = false

    //当前 utterance id 是否表示一个页面的第一句话
    private var isPageChange = false

    //当前 utterance id 点击书签，用于点击书签之后开始听书
    private var isMark = false

    /**
     * 耗时
     * 加载书籍
     */
    fun loadBook(
        contentView: TextView,
        loadingProgressListener: (String, Int, Int) -> Unit, error: (String) -> Unit
    ) {
        // Loading runs only while either list is empty, so a repeated call after a successful load
        // does nothing and the lists are not filled twice.
        if (pageList.isEmpty() || chapterList.isEmpty()) {
            // This check runs on the caller's thread, so this error callback fires there, while
            // the later ones fire on the IO thread.
            if (!bookFile.exists()) {
                error.invoke("找不到书本文件，请尝试重新加载")
                return
            }

            IOExecutor.runOnIOThread(object: IOExecutor.IOTask<Unit> {
                override fun run() {
                    // The book record is keyed by the MD5 of bookName, not by the file path.
                    val id = MD5Utils.md5(bookName)
                    book = bookRepository.findById(id)
                    if (book == null) {
                        error("书本不存在或已经删除")
                        return
                    }
                    val start = SystemClock.uptimeMillis()
                    // The read timestamp is saved before any parsing, so it is recorded even while
                    // the catalogue and pages are still being built.
                    book!!.latestRead = System.currentTimeMillis()
                    bookRepository.update(book!!)
                    val catalogue = File(bookFile.parentFile, "catalogue.txt")
                    if (!catalogue.exists()) {
                        // After this call catalogue.txt is read unconditionally, so the parser is
                        // relied on to have written that file.
                        bookParser.parseBookChapters(bookFile, true, loadingProgressListener)
                    }
                    val catalogueText = catalogue.readText()
                    chapterList.addAll(
                        JsonUtils.fromJsonArray(
                            catalogueText,
                            Chapter::class.java
                        )
                    )
                    LogUtils.v("BookReadSource", "parse chapter list : ${SystemClock.uptimeMillis() - start}")
                    // pages.txt caches page offsets; without it pages are measured from the
                    // TextView, which must already be laid out, because its height, width and line
                    // height drive the split.
                    val pagesFile = File(bookFile.parentFile, "pages.txt")
                    val pagesArray = if (!pagesFile.exists()) {
                        bookParser.parsePages(
                            contentView.measuredHeight,
                            contentView.measuredWidth,
                            contentView.lineHeight,
                            contentView.paint.apply {
                                letterSpacing = 0.1f
                                isAntiAlias = true
                            },
                            chapterList, bookFile, loadingProgressListener
                        )
                    } else {
                        JsonUtils.fromJsonArray<LongArray>(
                            pagesFile.readText(), LongArray::class.java
                        )
                    }
                    LogUtils.v("BookReadSource", "parse page list : ${SystemClock.uptimeMillis() - start}")
                    // Only entries of exactly four longs become pages: the first two are narrowed
                    // to Int and the last two stay Long. Other entries are dropped.
                    pagesArray.map {
                        if (it.size == 4) {
                            Page(
                                it[0].toInt(), it[1].toInt(), it[2], it[3]
                            )
                        } else {
                            null
                        }
                    }.filterNotNull().let { pageList.addAll(it) }
                    val lastReadPosition = book!!.lastReadPosition
                    // Restoring the saved position fires onChapterChanged and onPageChanged from
                    // this IO thread.
                    jumpTo(lastReadPosition)
                    // An empty message with -1 progress values tells the listener that loading has
                    // finished.
                    loadingProgressListener("", -1, -1)
                    LogUtils.v("BookReadSource", "parse finish : ${SystemClock.uptimeMillis() - start}")
                }
            })
        }
    }

    /**
     * The chapter is notified before the page. Both notify methods ignore null and unchanged
     * values, so jumping inside the current page changes nothing.
     */
    fun jumpTo(position: Long) {
        val chapter = getChapterByPosition(position)
        val page = getPageByPosition(position)
        notifyChapterChanged(chapter)
        notifyPageChanged(page, null)
    }

    fun jumpToLastReadPosition() {
        book?.let { jumpTo(it.lastReadPosition) }
    }

    /**
     * With an empty list the end index is -1, so the search returns null at once.
     */
    fun getChapterByPosition(position: Long): Chapter? {
        return binarySearchChapter(position, 0, chapterList.size - 1)
    }

    fun getPageByPosition(position: Long): Page? {
        return binarySearchPage(position, 0, pageList.size - 1)
    }

    fun notifyChapterChanged(chapter: Chapter?) {
        if (chapter != null && chapter != currentChapter) {
            currentChapter = chapter
            callback.onChapterChanged(chapter)
        }
    }

    /**
     * A new page saves its start offset as the last read position, which also keeps the previous
     * utterance id when utteranceId is null. The readPage lambda stores the text in pageText and
     * forwards it through onPageTextChanged.
     */
    fun notifyPageChanged(page: Page?, utteranceId: String?) {
        if (page != null && page != currentPage) {
            currentPage = page
            saveLastReadPosition(page.pageStart, utteranceId, "page changed")
            bookParser.readPage(page, bookFile) {
                pageText = it
                callback.onPageTextChanged(it)
            }
            callback.onPageChanged(page)
        }
    }

    /**
     * Holds the text last delivered by bookParser.readPage for the current page.
     */
    var pageText: String = ""
    override fun getTitle(): String? {
        return currentChapter?.title
    }


    override fun isReady(): Boolean {
        return playItem != null
    }

    override fun playItem(): TtsReadService.PlayItem? {
        return playItem
    }

    /**
     * playItem is cleared first, so isReady reports false while the chapter changes; an invalid
     * callback stops here without moving.
     */
    override suspend fun nextItem(): Boolean {
        updatePlayItem(null)
        if (!callback.isValid()) {
            return false
        }
        // The closure serves as the error handler for nextChapter's messages.
        val success = nextChapter(BookReadSourceControllerNextItemSuccessClosure)
        if (success) {
            preparePlaySource()
        }
        return success
    }

    override suspend fun previousItem(): Boolean {
        updatePlayItem(null)
        if (!callback.isValid()) {
            return false
        }
        val success = previousChapter(BookReadSourceControllerPreviousItemSuccessClosure)
        if (success) {
            preparePlaySource()
        }
        return success
    }

    /**
     * Forward and rewind step by paragraph inside the chapter; nextItem and previousItem step by
     * chapter.
     */
    override suspend fun forwardItem() {
        prepareNextParagraph()
    }

    override suspend fun rewindItem() {
        preparePreviousParagraph()
    }

    /**
     * Probes 10 past the current chapter's end. For a chapter spanning [0, 5000), position 5010
     * finds the chapter starting at 5000. On the last chapter the search falls back to that same
     * chapter, which is reported as having no next chapter.
     */
    fun nextChapter(error: (String) -> Unit): Boolean {
        val chapter = currentChapter
        if (chapter == null) {
            error("章节信息获取错误")
            return false
        }
        val nextChapter = getChapterByPosition(chapter.end + 10)
        if (nextChapter != null && nextChapter != currentChapter) {
            notifyChapterChanged(nextChapter)
            notifyPageChanged(getPageByPosition(nextChapter.start), null)
        } else {
            error("没有下一章了")
            return false
        }
        return true
    }

    /**
     * Probes 10 before the chapter start, so a chapter starting at 5000 looks up 4990. When the
     * start is below 10 there is no previous chapter. True is returned even if the lookup yields
     * null.
     */
    fun previousChapter(error: (String) -> Unit): Boolean {
        val chapter = currentChapter
        if (chapter == null) {
            error("章节信息获取错误")
            return false
        }
        val position = chapter.start - 10
        if (position < 0) {
            error("没有上一章了")
            return false
        }
        val previous = getChapterByPosition(position)
        if (previous != null) {
            notifyChapterChanged(previous)
            notifyPageChanged(getPageByPosition(previous.start), null)
        }
        return true
    }

    /**
     * Page numbers are 1-based: page n sits at index n-1, so pageList[pageNo] is the following
     * page. Page 3 moves to index 3, which holds page 4.
     */
    fun nextPage(error: (String) -> Unit): Boolean {
        currentPage?.let { page ->
            if (page.pageNo >= pageList.size) {
                error.invoke("没有下一页了")
                return false
            }
            val next = pageList[page.pageNo]
            notifyPageChanged(next, getUtteranceId(next))
            return true
        }
        return false
    }

    fun previousPage(error: (String) -> Unit): Boolean {
        currentPage?.let { page ->
            page.apply {
                if (pageNo <= 1) {
                    error("没有上一页了")
                    return false
                }
            }
            val previous = pageList[page.pageNo - 2]
            notifyPageChanged(previous, getUtteranceId(previous))
            return true
        }
        return false
    }

    /**
     * Called before notifyPageChanged, so a chapter crossing fires onChapterChanged first. It sets
     * isChapterSwitch, reloads paragraphs for the now-current chapter and returns the id of
     * sentence 0 of the paragraph holding the page start. Within the same chapter it sets
     * isPageChange and returns null. It needs currentChapter non-null and the page inside a known
     * chapter.
     */
    fun getUtteranceId(page: Page): String? {
        val chapter = getChapterByPosition(page.pageStart)!!
        if (chapter.start != currentChapter!!.start) {
            notifyChapterChanged(chapter)
            isPageChange = false
            isChapterSwitch = true
            paragraphList.clear()
            paragraphList.addAll(
                bookParser.readParagraphs(currentChapter!!, bookFile)
            )
            val paragraph = getParagraphFromPosition(page.pageStart)
            // The paragraph search returns null only for an empty list, so this assertion holds
            // once paragraphs are loaded.
            return UtteranceInfo.generateUtteranceId(paragraph!!, 0)
        } else {
            // Within the same chapter, paragraphs are reloaded only when none are present, because
            // existing ones are assumed to belong to this chapter.
            if (paragraphList.isEmpty()) {
                paragraphList.addAll(
                    bookParser.readParagraphs(chapter, bookFile)
                )
            }
            isPageChange = true
            isChapterSwitch = false
        }
        return null
    }

    /**
     *
     * 获取段落在当前章节段落数组中的位置
     */
    fun getParagraphIndexInChapter(): Int {
        // With no book the search starts from offset 0; if no paragraph matches, index 0 is
        // returned.
        val lastReadPosition = book?.lastReadPosition ?: 0L
        val paragraph = getParagraphFromPosition(lastReadPosition)
        return paragraph?.indexInChapter ?: 0
    }

    /**
     * 设置最后的阅读的位置，可能是段落，也可能是句子
     * @param paragraphIndexInChapter listView 中 item position
     */
    fun setLastReadPositionInListModel(paragraphIndexInChapter: Int) {
        // Inputs from 1 to size-1 select the paragraph one index lower, while 0 and values at or
        // above size are clamped. With 5 paragraphs, 3 selects index 2, 0 selects index 0 and 9
        // selects index 4.
        if (paragraphList.isEmpty()) {
            return
        }
        val target = when {
            paragraphIndexInChapter <= 0
                -> 0
            paragraphIndexInChapter >= paragraphList.size
                -> paragraphList.size - 1
            else
                -> paragraphIndexInChapter - 1
        }
        val paragraph = paragraphList[target]
        val position = paragraph.start

        // Unlike saveLastReadPosition, this leaves lastUtteranceId untouched.
        synchronized(lock) {
            book?.lastReadPosition = position
            mLastReadPosition = position
        }
        IOExecutor.runOnIOThread(object: IOExecutor.IOTask<Unit> {
            override fun run() {
                book?.let {
                    bookRepository.updateLastReadPosition(it)
                }
            }
        })
        // currentPage is set directly here, so no onPageChanged or onPageTextChanged fires; only
        // pageText is refreshed. A null page, such as when no pages are loaded, throws at the
        // assertion.
        currentPage = getPageByPosition(position)
        bookParser.readPage(currentPage!!, bookFile) {
            pageText = it
        }
    }

    /**
     * 添加书签
     * @param callback 回调
     */
    fun addBookMark(
        callback: () -> Unit, error: (String) -> Unit
    ) {
        // The closure does its repository work on the IO thread and reports through callback or
        // error.
        IOExecutor.runOnIOThread(BookReadSourceControllerAddBookMarkClosure(this, callback, error))
    }

    /**
     * 删除书签
     * @param bookMark 书签
     * @param callback       回调
     */
    fun deleteBookMark(bookMark: BookMark, callback: () -> Unit) {
        // The callback runs on the IO thread after the delete.
        IOExecutor.runOnIOThread(object: IOExecutor.IOTask<Unit> {
            override fun run() {
                bookMarkRepository.delete(bookMark)
                callback.invoke()
            }
        })
    }

    /**
     * 删除当前页面的书签
     */
    fun deleteBookMark(
        callback: () -> Unit,
        error: (String) -> Unit
    ) {
        // Both the delete and the callbacks run on queryBookMark's IO thread; null means no mark
        // exists on the current page.
        queryBookMark { mark ->
            if (mark != null) {
                bookMarkRepository.delete(mark)
                callback.invoke()
            } else {
                error.invoke("没有可删除的")
            }
        }
    }

    /**
     * @param callback (BookMark?) -> Unit
     */
    fun queryBookMark(callback: (BookMark?) -> Unit) {
        // Builds a probe mark from the book id and the current page number. A null query result
        // fails the !! assertion inside the try, so the catch hands null to the callback, as it
        // does for repository errors. The book and currentPage assertions sit outside the try.
        IOExecutor.runOnIOThread(object: IOExecutor.IOTask<Unit> {
            override fun run() {
                val mark = BookMark()
                mark.bookId = book!!.bookId
                mark.pageNo = currentPage!!.pageNo
                try {
                    mBookMark = bookMarkRepository.query(mark)
                    callback(mBookMark!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback(null)
                }
            }
        })
    }

    /**
     * Despite the parameter name, the lambda receives the full bookmark list for the book, once,
     * on the IO thread.
     */
    fun loadBookMark(loadingProgressListener: (List<BookMark>) -> Unit) {
        IOExecutor.runOnIOThread(object: IOExecutor.IOTask<Unit> {
            override fun run() {
                val bookMarkList =
                    bookMarkRepository.getBookMarkList(book!!.bookId)
                loadingProgressListener(bookMarkList!!)
            }
        })
    }

    fun getLastReadPosition(): Long {
        synchronized(lock) {
            return book?.lastReadPosition ?: 0L
        }
    }

    /**
     * Mirrors the last position saved through this controller; it stays null until the first save.
     */
    var mLastReadPosition: Long? = null
        private set
    private var mBookMark: BookMark? = null

    /**
     * Setting isMark makes the next preparePlaySource reload paragraphs. The book position changes
     * only in memory, and no page or chapter moves here.
     */
    fun setLastReadInfo(bookMark: BookMark) {
        isMark = true
        synchronized(lock) {
            book?.lastReadPosition = bookMark.readPosition
            book?.lastUtteranceId = bookMark.lastUtteranceId
        }
    }

    /**
     * Memory is updated under the lock first, and the database write follows on the IO thread. An
     * empty or null utteranceId keeps the previous id.
     */
    fun saveLastReadPosition(
        position: Long, utteranceId: String?, reason: String
    ) {
        synchronized(lock) {
            book?.lastReadPosition = position
            mLastReadPosition = position
            if (!TextUtils.isEmpty(utteranceId)) {
                book?.lastUtteranceId = utteranceId
            }
        }
        IOExecutor.runOnIOThread(object: IOExecutor.IOTask<Unit> {
            override fun run() {
                book?.let {
                    bookRepository.updateLastReadPosition(it)
                }
            }
        })
    }

    fun getLastUtteranceId(): String? {
        return synchronized(lock) { book?.lastUtteranceId }
    }

    /**
     * Instead of changing chapter directly, this dispatches the next-action string to
     * TtsReadService.
     */
    fun performNextChapter() {
        TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_NEXT")
    }

    /**
     * Decides whether paragraphs must be reloaded, checking in order: isMark, isChapterSwitch,
     * isPageChange, a chapter mismatch, empty lists. Only the first matching flag is cleared. If
     * lastUtteranceId has chapterStart 3000 while the chapter starts at 8000, a fresh info
     * positioned at 8000 is used. A chapterStart of 0 never counts as a mismatch.
     */
    fun preparePlaySource() {
        currentChapter?.let { chapter ->
            var utteranceInfo = UtteranceInfo.parseUtteranceInfo(book?.lastUtteranceId)
                ?: UtteranceInfo()
            val updateData = when {
                isMark -> {
                    isMark = false
                    true
                }
                isChapterSwitch -> {
                    isChapterSwitch = false
                    true
                }
                isPageChange -> {
                    isPageChange = false
                    false
                }
                utteranceInfo.chapterStart > 0 && utteranceInfo.chapterStart != chapter.start -> {
                    utteranceInfo = UtteranceInfo().apply {
                        chapterStart = chapter.start
                        paragraphStart = chapter.start
                    }
                    true
                }
                sentenceList.isEmpty() || paragraphList.isEmpty() -> {
                    true
                }
                else -> false
            }
            if (updateData) {
                sentenceList.clear()
                paragraphList.clear()
                paragraphList.addAll(
                    bookParser.readParagraphs(chapter, bookFile)
                )
            } else {
                (getParagraphFromPosition(getLastReadPosition())?.indexInChapter ?: -1).let {
                    if (it != utteranceInfo.paragraphIndexInChapter) {
                        utteranceInfo.paragraphIndexInChapter = it
                        utteranceInfo.sentenceIndexInParagraph = 0
                        sentenceList.clear()
                    }
                }
            }
            playItemFromUtteranceInfo(utteranceInfo, true)
        }
    }

    /**
     * Playback is paused first. At the last paragraph the next-chapter action is sent and nothing
     * resumes here. An unparsable last utterance id leaves playback paused.
     */
    fun prepareNextParagraph() {
        TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_PAUSE")
        val paragraphs = synchronized(lock) {
            paragraphList
        }
        if (paragraphs.isEmpty()) {
            return
        }
        val utteranceId = getLastUtteranceId()
        val utteranceInfo = UtteranceInfo.parseUtteranceInfo(utteranceId)
        utteranceInfo?.apply {
            if (paragraphIndexInChapter >= paragraphs.size - 1) {
                performNextChapter()
                return@apply
            }
            paragraphIndexInChapter += 1
            sentenceIndexInParagraph = 0
            sentenceList.clear()
            playItemFromUtteranceInfo(this, true)
            TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_PLAY")
        }
    }

    /**
     * At the first paragraph, the work moves to the IO thread: it goes to the previous chapter and
     * plays its last non-empty paragraph. Otherwise it steps back one paragraph, and passing
     * forward=false makes playItemFromUtteranceInfo search backwards past empty paragraphs.
     */
    fun preparePreviousParagraph() {
        TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_PAUSE")
        val paragraphs = synchronized(lock) {
            paragraphList
        }
        if (paragraphs.isEmpty()) {
            return
        }
        val utteranceId = getLastUtteranceId()
        val utteranceInfo = UtteranceInfo.parseUtteranceInfo(utteranceId)
        utteranceInfo?.apply {
            LogUtils.v("BookReadSource", utteranceInfo.toString())
            if (paragraphIndexInChapter <= 0) {
                // 当前 chapter 需要重新查询
                IOExecutor.runOnIOThread(object:IOExecutor.IOTask<Unit> {
                    override fun run() {
                        sentenceList.clear()

                        paragraphList.clear()
                        if (!previousChapter(BookReadSourceControllerPreparePreviousParagraphSuccessClosure2x1)) {
                            return
                        }
                        currentChapter.let { chapter ->
                            paragraphList.addAll(
                                bookParser.readParagraphs(chapter!!, bookFile)
                            )
                            val info = UtteranceInfo()
                            info.chapterStart = chapter.start
                            // The search goes backwards from the end and stops at index 0. With
                            // texts ["a", "b", "", ""], i goes 3, 2, 1 and lands on "b".
                            var paragraph = paragraphList[paragraphList.size - 1]
                            var i = paragraphList.size - 1
                            while (i > 0 && TextUtils.isEmpty(paragraph.text)) {
                                paragraph = paragraphList[--i]
                            }
                            info.paragraphStart = paragraph.start
                            info.paragraphIndexInChapter = paragraph.indexInChapter
                            info.sentenceIndexInParagraph = 0
                            playItemFromUtteranceInfo(info, true)
                            TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_PLAY")
                        }
                    }
                })
                return
            }
            paragraphIndexInChapter -= 1
            sentenceIndexInParagraph = 0
            sentenceList.clear()
            playItemFromUtteranceInfo(this, false)
            TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_PLAY")

        }
    }

    /**
     * The paragraph index is taken from utteranceInfo when it is in range, and otherwise from
     * paragraphStart. Starting there, paragraphs are walked forward or backward until one yields
     * sentences. If sentenceList is already filled, no walk happens and the existing sentences are
     * taken to belong to that paragraph. If nothing is found, the next-chapter action is sent.
     */
    fun playItemFromUtteranceInfo(
        utteranceInfo: UtteranceInfo,
        forward: Boolean
    ) {
        if (paragraphList.isEmpty()) {
            return
        }
        val paragraphIndex = if (utteranceInfo.paragraphIndexInChapter in 0
            until paragraphList.size
        ) {
            utteranceInfo.paragraphIndexInChapter
        } else {
            getParagraphFromPosition(utteranceInfo.paragraphStart)?.indexInChapter ?: 0
        }
        var startPosition = paragraphIndex
        val endPosition = if (forward) paragraphList.size else -1
        val step = if (forward) 1 else -1
        var paragraph: Paragraph? = paragraphList[paragraphIndex]
        while (startPosition != endPosition && sentenceList.isEmpty()) {
            paragraph = paragraphList[startPosition]
            paragraph.text?.let { text ->
                if (forward) {
                    // Kotlin's split keeps empty pieces, so "你好，世界。" forward gives ["你好", "世界",
                    // ""]. The empty piece keeps its index and is skipped later through
                    // prepareNext. The backward branch filters empty pieces out.
                    text.split(Regex("\n|，|。|？|！|!|,|;|；|……"))
                        .forEach {
                            sentenceList.add(it)
                        }
                } else {
                    text.split(Regex("\n|，|。|？|！|!|,|;|；|……")).filter { !TextUtils.isEmpty(it) }
                        .forEach {
                            sentenceList.add(it)
                        }
                }
            }
            startPosition += step
        }
        if (paragraph != null && sentenceList.isNotEmpty()) {
            val sentenceIndex = if (utteranceInfo.sentenceIndexInParagraph in 0
                until sentenceList.size
            ) {
                utteranceInfo.sentenceIndexInParagraph
            } else {
                0
            }
            // The id is built from the paragraph actually used, which may be later or earlier than
            // the requested one after the walk.
            val utteranceId = UtteranceInfo.generateUtteranceId(paragraph, sentenceIndex)
            val paragraphText = sentenceList[sentenceIndex]
            if (TextUtils.isEmpty(paragraphText)) {
                // Empty sentences are skipped by recursing through prepareNext, so a run of empty
                // pieces means one nested call per piece.
                prepareNext(utteranceId)
            } else {
                updatePlayItem(TtsReadService.PlayItem(paragraphText, utteranceId))
                saveLastReadPosition(paragraph.start, utteranceId, "voice play")
                // Saving and then jumping keeps the displayed page and chapter in step with the
                // sentence being spoken.
                jumpTo(paragraph.start)
            }
        } else {
            performNextChapter()
        }
    }

    /**
     * At the last sentence, playback moves to sentence 0 of the next paragraph and clears the
     * sentences. With 3 sentences, index 2 moves to the next paragraph, while index 1 moves to
     * index 2. An empty sentenceList makes the limit -1, so any index advances the paragraph.
     */
    fun prepareNext(utteranceId: String?) {
        LogUtils.i("BookReadSource", "play next $utteranceId")
        val utteranceInfo = UtteranceInfo.parseUtteranceInfo(utteranceId)
        utteranceInfo?.apply {
            if (sentenceIndexInParagraph >= sentenceList.size - 1) {
                sentenceIndexInParagraph = 0
                paragraphIndexInChapter += 1
                sentenceList.clear()
            } else {
                sentenceIndexInParagraph += 1
            }
            // Moving past the last paragraph index switches chapters, so the final paragraph of a
            // chapter is still played through this path.
            if (paragraphIndexInChapter >= paragraphList.size) {
                performNextChapter()
                return
            }
            playItemFromUtteranceInfo(this, true)
        }
    }

    /**
     * Each finished utterance triggers the next one, which is what keeps reading continuous.
     */
    override fun onPlayComplete(utteranceId: String?) {
        prepareNext(utteranceId)
    }

    override fun onPlayError(message: String?) {
    }

    override fun onPlayStateChanged(playing: Boolean) {
        callback.onPlayStateChanged(playing)
    }

    fun updatePlayItem(playItem: TtsReadService.PlayItem?) {
        LogUtils.i("BookReadSource", "$playItem")
        synchronized(lock) {
            this.playItem = playItem
        }
    }

    override fun getPendingIntent(): PendingIntent? {
        return null
    }

    override fun previousButtonTextResId(): Int {
        return R.string.previous_section
    }

    override fun nextButtonTextResId(): Int {
        return R.string.next_section
    }

    /**
     * Methods may be invoked on the IO thread, for example from loadBook and
     * readCurrentChapterParagraphs. isValid gates chapter changes made by nextItem and
     * previousItem.
     */
    interface OnBookSourceChangedCallback {
        fun onChapterChanged(chapter: Chapter)

        fun onPageChanged(page: Page)

        fun onPageTextChanged(pageText: String)

        fun onParagraphsUpdated(paragraphList: List<Paragraph>)

        fun onPlayStateChanged(isPlaying: Boolean)

        fun isValid(): Boolean
    }


    /**
     * 二分查找, 根据position查找对应position界定到的某页
     * @param position 每页开始或结束的偏移量
     * @param start first
     * @param end last
     * @return 页
     */
    fun binarySearchPage(position: Long, start: Int, end: Int): Page? {
        if (pageList.isNotEmpty() && start <= end) {
            val mid = (start + end) / 2
            val page = pageList[mid]
            if (position >= page.pageStart && position < page.pageEnd) {
                return page
            }

            if (mid == start) {
                return pageList[end]
            }

            return if (position >= page.pageEnd) {
                binarySearchPage(position, mid, end)
            } else {
                binarySearchPage(position, start, mid)
            }
        }
        return null
    }

    /**
     * Follows the same steps as binarySearchPage, over chapters spanning [start, end).
     */
    fun binarySearchChapter(position: Long, start: Int, end: Int): Chapter? {
        if (chapterList.isNotEmpty() && start <= end) {
            val mid = (start + end) / 2
            val chapter = chapterList[mid]
            if (position >= chapter.start && position < chapter.end) {
                return chapter
            }

            if (mid == start) {
                return chapterList[end]
            }

            return if (position >= chapter.end) {
                binarySearchChapter(position, mid, end)
            } else {
                binarySearchChapter(position, start, mid)
            }
        }
        return null
    }

    /**
     * Searches only the paragraphs loaded for the current chapter.
     */
    fun getParagraphFromPosition(position: Long): Paragraph? {
        return binarySearchParagraph(position, 0, paragraphList.size - 1)
    }

    fun binarySearchParagraph(position: Long, start: Int, end: Int): Paragraph? {
        if (paragraphList.isNotEmpty() && start <= end) {
            val mid = (start + end) / 2
            val paragraph = paragraphList[mid]
            // Each character counts as two offset units, so a paragraph starting at 1000 with 50
            // characters covers [1000, 1100).
            val paragraphDataEnd =
                paragraph.start + (paragraph.text?.length ?: 0) * 2
            if (position >= paragraph.start && position < paragraphDataEnd) {
                return paragraph
            }

            if (mid == start) {
                return paragraphList[end]
            }

            return if (position > paragraphDataEnd) {
                binarySearchParagraph(position, mid, end)
            } else {
                binarySearchParagraph(position, start, mid)
            }
        }
        return null
    }

    /**
     * Paragraphs that already belong to the current chapter, judged by the first paragraph's
     * chapterStart, are reported at once on the calling thread. Otherwise they are reloaded and
     * reported on the IO thread. The callback receives the live list, not a copy.
     */
    fun readCurrentChapterParagraphs() {
        if (currentChapter == null) {
            return
        }
        if (paragraphList.isNotEmpty() && currentChapter!!.start == paragraphList[0].chapterStart) {
            callback.onParagraphsUpdated(paragraphList)
            return
        }
        IOExecutor.runOnIOThread(object: IOExecutor.IOTask<Unit> {
            override fun run() {
                paragraphList.clear()
                val paragraphs = bookParser.readParagraphs(currentChapter!!, bookFile)
                paragraphList.addAll(paragraphs)
                callback.onParagraphsUpdated(paragraphList)
            }
        })
    }
}
