/*
 * Holds the text-to-speech listening state for one book as a process-wide singleton and turns user
 * actions into intents for VoiceBookService. Playback state and position come back through
 * onPlayStateChanged and onParagraphChanged. These update the shared fields, save progress on a
 * single-thread executor and notify registered ListeningBookCallback listeners on the main thread.
 * A CountDownTimer2 sleep timer pauses speech and background music when it runs out.
 * loadListeningBook must run before play, which does nothing while no book is loaded.
 */
package net.evnotec.tools.read.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import app.listening.bgm.ReadingBgmController
import content.WebContentSource
import content.ContentProcessor
import bookhelper.isJsonBook
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.document.DocumentContentLoader
import net.evnotec.tools.read.service.VoiceBookService
import net.evnotec.tools.read.vo.Paragraph
import net.evnotec.tools.read.vo.Sentence
import resources.ResourceIds3
import splitties.init.appCtx
import app.util2.CountDownTimer2
import app.util2.PrefsUtils
import database.AppDatabaseProvider
import utils.AppLog
import java.util.concurrent.atomic.AtomicInteger

/**
 * Implements CountDownTimer2.Callback so the object itself receives the sleep timer's ticks and
 * finish.
 */
object ListeningBook : CountDownTimer2.Callback {
    private const val TAG = "ReadingBgm"
    /**
     * Reset to 0 by every countdownFinished call, including the one inside addTime, so callers
     * must set it after calling addTime.
     */
    var selectedListeningTimerIndex = 0
    /**
     * Set true only by addTime(-1); cleared by any other addTime call and by
     * stopWhenCompleteChapter.
     */
    var stopWhenCompleteCurrentChapter: Boolean = false

    /**
     * Assigned only in loadListeningBook, and only while the state is idle.
     */
    var listeningBook: Book? = null
        private set
    private var countDownTimer: CountDownTimer2? = null
    /**
     * Prefixes the thread name so entries from the main thread and the executor can be told apart.
     */
    private fun log(message: String, throwable: Throwable? = null) {
        val thread = Thread.currentThread().name
        if (throwable == null) {
            AppLog.info(TAG, "[$thread] $message")
        } else {
            AppLog.error(TAG, "[$thread] $message | error=${throwable.localizedMessage}")
        }
    }

    fun isCountdownRunning(): Boolean {
        return countDownTimer?.isRunning ?: false
    }


    /**
     * Atomic so isPlaying and isIdle read the latest value written by onPlayStateChanged from any
     * thread; holds one of the STATE_ constants and starts idle.
     */
    val playingState = AtomicInteger(STATE_IDLE)

    const val STATE_IDLE = 1
    const val STATE_PAUSE = 2
    const val STATE_PLAYING = 3
    const val STATE_BUFFERING = 6

    /**
     * A single thread runs the saveRead and finishRead database writes one at a time, in the order
     * they were queued.
     */
    private val executor = java.util.concurrent.Executors.newSingleThreadExecutor()


    var listeningChapterIndex = 0
        private set
    var listeningParagraphIndex = 0
        private set
    var listeningParagraph = Paragraph()
        private set
    var listeningSentence = Sentence("", 0, 0, 0)
        private set

    /**
     * A set, so registering the same callback twice keeps one entry.
     */
    private val callbacks = HashSet<ListeningBookCallback>()

    fun isIdle(): Boolean {
        return playingState.get() == STATE_IDLE
    }


    // 未在倒计时时，按设置的延时分钟数重新开始倒计时
    private fun restartAutoTimerIfNeeded(context: Context) {
        if (isCountdownRunning()) {
            return
        }
        // The preference stores minutes and defaults to 0, meaning no automatic timer; for
        // example, 30 becomes addTime(1_800_000).
        val time =
            PrefsUtils.getDefaultPrefs(context)
                .getInt(context.getString(ResourceIds3.listening_delayed_time_key), 0)
        if (time > 0) {
            addTime(time * 60 * 1000L)
        }
    }


    /**
     * Takes milliseconds; -1 marks stop-at-chapter-end, and 0 or any negative value only cancels.
     * Any running timer is cancelled and listeners get timerFinished before a new timer starts, so
     * each call replaces the timer rather than extending it. For example, 600000 starts a
     * 10-minute timer that ticks every second.
     */
    fun addTime(time: Long) {
        stopWhenCompleteCurrentChapter = time == -1L
        countDownTimer?.cancel()
        countdownFinished()
        if (time <= 0) {
            return
        }

        countDownTimer = CountDownTimer2(time, 1000L).apply {
            setCallback(this@ListeningBook)
            startTimer()
        }
    }

    /**
     * Compares bookUrl only.
     */
    fun sameBook(book: Book): Boolean {
        return book.bookUrl == listeningBook?.bookUrl
    }

    /**
     * Ticks that arrive after the timer was cancelled or replaced are dropped.
     */
    override fun onTick(millisUntilFinished: Long) {
        if (countDownTimer?.isRunning != true) {
            return
        }
        callbacks.forEach {
            it.onTick(millisUntilFinished)
        }
    }

    override fun onFinish() {
        countdownFinished()
        pauseForTimerStop()
    }

    /**
     * Listeners are told first, then the timer is cancelled and detached so late callbacks from it
     * are not delivered here.
     */
    fun countdownFinished() {
        callbacks.forEach {
            it.timerFinished()
        }
        countDownTimer?.cancel()
        selectedListeningTimerIndex = 0
        countDownTimer?.clearCallback()
        countDownTimer = null
    }

    /**
     * Clears the chapter-end flag before pausing so the stop fires once, then pauses the same way
     * the timer does.
     */
    fun stopWhenCompleteChapter() {
        stopWhenCompleteCurrentChapter = false
        countdownFinished()
        log("stopWhenCompleteChapter")
        pauseForTimerStop()
    }

    /**
     * pause does nothing unless the state is playing, but background music is stopped either way.
     */
    private fun pauseForTimerStop() {
        pause(appCtx)
        ReadingBgmController.stopIfActive()
    }

    fun isPlaying(): Boolean {
        return playingState.get() == STATE_PLAYING
    }

    /**
     * Runs the DAO and fetcher on the calling thread. Returns empty when no book is loaded or the
     * chapter row is missing.
     */
    fun loadContent(chapterIndex: Int): List<Paragraph> {
        val book = listeningBook ?: return emptyList()
        val chapter = AppDatabaseProvider.getDatabase().bookChapterDao().getChapter(book.bookId.toString(), chapterIndex)
            ?: return emptyList()
        // For JSON books, paragraphs parsed from the document win; an empty result falls through
        // to fetched content.
        if (book.isJsonBook()) {
            val docParagraphs = DocumentContentLoader.getChapterParagraphs(book, chapter)
            if (docParagraphs.isNotEmpty()) {
                return docParagraphs
            }
        }
        // A thrown fetch error yields no paragraphs, but null or empty content is replaced by the
        // chapter title so the chapter still produces text.
        val content = try {
            WebContentSource.ContentFetcher.fetchContent(book, chapter)
        } catch (e: Exception) {
            return emptyList()
        }.takeUnless { it.isNullOrEmpty() } ?: chapter.title

        // Any Throwable from processing gives an empty list instead of propagating.
        return try {
            ContentProcessor.get(book.name, book.origin).getContent(book, chapter, content).paragraphs()
        } catch (e: Throwable) {
            e.printStackTrace()
            emptyList()
        }
    }


    fun loadListeningBook(context: Context, book: Book) {
        // On a book switch the state is set to idle first, so clear's isPlaying guard lets the
        // clear intent through. The new book's interval and symbol settings are then pushed to the
        // service.
        if (book.bookUrl != listeningBook?.bookUrl) {
            onPlayStateChanged(STATE_IDLE)
            clear(context)
            changeIntervalAndSymbols(
                context,
                book.readingInterval,
                book.symbolsWithInterval
            )
        }
        // For the same book in a non-idle state nothing is reassigned, so the position the service
        // is using is not overwritten by the stored one.
        if (playingState.get() != STATE_IDLE) return
        listeningBook = book
        listeningParagraphIndex = book.durChapterParagraphIndex
        listeningChapterIndex = book.durChapterIndex
    }


    /**
     * Fields are read when the queued task runs, not when saveRead is called. durReadIndex is
     * chapter start plus paragraph position, with a null start counted as 0; start 12000 and
     * position 350 give 12350. The title is stored with replace rules applied according to the
     * book's useReplaceRule.
     */
    private fun saveRead() {
        executor.execute {
            listeningBook?.let {
                it.lastCheckCount = 0
                it.durChapterTime = System.currentTimeMillis()
                it.durChapterIndex = listeningChapterIndex
                it.durChapterParagraphIndex = listeningParagraphIndex
                it.listeningMode = true
                it.durChapterPos = ReadBook.durChapterPos
                AppDatabaseProvider.getDatabase().bookChapterDao().getChapter(it.bookId.toString(), listeningChapterIndex)
                    ?.let { chapter ->
                        it.durReadIndex = (chapter.start ?: 0L) + listeningParagraph.position
                        it.durChapterTitle =
                            chapter.getDisplayTitle(
                                ContentProcessor.get(it.name, it.origin).getReplaceRules(),
                                it.useReplaceRule
                            )
                    }
                AppDatabaseProvider.getDatabase().bookDao().update(it)
            }
        }
    }

    /**
     * Same as saveRead, but it marks the book as read to the end by setting durReadIndex to
     * totalWordCount and skips the chapter lookup.
     */
    fun finishRead() {
        executor.execute {
            listeningBook?.let {
                it.lastCheckCount = 0
                it.durChapterTime = System.currentTimeMillis()
                it.durChapterIndex = listeningChapterIndex
                it.durChapterParagraphIndex = listeningParagraphIndex
                it.listeningMode = true
                it.durChapterPos = ReadBook.durChapterPos
                it.durReadIndex = it.totalWordCount
                AppDatabaseProvider.getDatabase().bookDao().update(it)
            }
        }
    }

    fun addCallback(callback: ListeningBookCallback) {
        callbacks.add(callback)
        log("addCallback | total=${callbacks.size} callback=${callback::class.java.simpleName}")
    }

    fun removeCallback(callback: ListeningBookCallback) {
        callbacks.remove(callback)
        log("removeCallback | total=${callbacks.size} callback=${callback::class.java.simpleName}")
    }

    /**
     * The state is stored at once on the caller's thread, so isPlaying reflects it immediately,
     * while listeners hear about it later on the main thread.
     */
    fun onPlayStateChanged(state: Int) {
        playingState.set(state)
        log("onPlayStateChanged | state=$state callbacks=${callbacks.size}")
        Handler(Looper.getMainLooper()).post {
            callbacks.forEach {
                it.onPlayStateChanged(state)
            }
        }
    }

    /**
     * The position fields change only inside the posted block, on the main thread and after this
     * returns; each paragraph change triggers a save.
     */
    fun onParagraphChanged(newParagraph: Paragraph, sentence: Sentence) {
        Handler(Looper.getMainLooper()).post {
            listeningParagraphIndex = newParagraph.paragraphIndexInChapter
            listeningChapterIndex = newParagraph.chapterIndex
            listeningParagraph = newParagraph
            listeningSentence = sentence
            saveRead()
            callbacks.forEach {
                it.onParagraphChanged(newParagraph, sentence)
            }
        }
    }


    /**
     * Idle means the service holds no session, so playback starts from the stored position. Paused
     * or buffering restarts the auto timer if none is running and sends a resume intent.
     */
    fun resume(context: Context) {
        if (isPlaying()) return
        if (playingState.get() == STATE_IDLE) {
            play(context)
        } else {
            restartAutoTimerIfNeeded(context)
            val intent = VoiceBookService.buildResumeIntent(context)
            try {
                ContextCompat.startForegroundService(context, intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Defaults continue from the last known position.
     */
    fun play(
        context: Context,
        chapterIndex: Int = listeningChapterIndex,
        paragraphIndex: Int = listeningParagraphIndex
    ) {
        if (listeningBook == null) return
        log(
            "play | chapterIndex=$chapterIndex paragraphIndex=$paragraphIndex " +
                "book=${listeningBook?.name} state=${playingState.get()}"
        )
        ReadingBgmController.getConfig(context)
        // 立即更新状态为缓冲
        onPlayStateChanged(STATE_BUFFERING)
        val intent = VoiceBookService.buildPlayIntent(context, chapterIndex, paragraphIndex)
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            log("play | start VoiceBookService failed", e)
            e.printStackTrace()
        }

    }


    /**
     * Only a playing session is paused; a buffering one gets no pause intent.
     */
    fun pause(context: Context) {
        if (!isPlaying()) return
        val intent = VoiceBookService.buildPauseIntent(context)
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Progress is queued for saving before the stop intent, and background music stops even if
     * starting the service fails.
     */
    fun stop(context: Context) {
        log("stop | book=${listeningBook?.name} state=${playingState.get()}")
        saveRead()
        val intent = VoiceBookService.buildStopIntent(context)
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            log("stop | start VoiceBookService failed", e)
            e.printStackTrace()
        }
        ReadingBgmController.stopIfActive()
    }

    /**
     * Ignored while playing.
     */
    fun clear(context: Context) {
        if (isPlaying()) return
        val intent = VoiceBookService.buildClearIntent(context)
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Navigation intents are sent without state checks.
     */
    fun previousParagraph(context: Context) {
        val intent = VoiceBookService.buildPreviousParagraphIntent(context)
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun nextParagraph(context: Context) {
        val intent = VoiceBookService.buildNextParagraphIntent(context)
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun previousChapter(context: Context) {
        val intent = VoiceBookService.buildPreviousChapterIntent(context)
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun nextChapter(context: Context) {
        val intent = VoiceBookService.buildNextChapterIntent(context)
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun changeRate(context: Context, newRate: Float) {
        val intent = VoiceBookService.buildSpeechRateIntent(context, newRate)
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Also called by loadListeningBook with the book's own settings when the book changes.
     */
    fun changeIntervalAndSymbols(context: Context, readingInterval: Long, symbols: String) {
        val intent = VoiceBookService.buildIntervalIntent(context, readingInterval, symbols)
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun changeLowLatencyMode(context: Context, enabled: Boolean) {
        val intent = VoiceBookService.buildLowLatencyIntent(context, enabled)
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun changeTtsEngine(context: Context, ttsEngine: String) {
        val intent = VoiceBookService.buildTtsEngineIntent(context, ttsEngine)
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Every method has an empty default, so listeners override only what they need.
     * onParagraphChanged and onPlayStateChanged arrive on the main thread, while onTick and
     * timerFinished run on whatever thread the timer or the caller uses.
     */
    interface ListeningBookCallback {
        fun onParagraphChanged(newParagraph: Paragraph, sentence: Sentence) {}

        fun onPlayStateChanged(state: Int) {}

        fun onTick(millisUntilFinished: Long) {}

        fun timerFinished() {}
    }
}
