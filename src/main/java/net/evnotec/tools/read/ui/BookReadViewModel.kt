/*
 * Keeps the reading state of one book and exposes it to the UI as LiveData. A
 * BookReadSourceController built in init does the loading, paging, bookmarks and paragraph work.
 * Its callbacks post pages, chapters, paragraphs and play state into the fields below with
 * postValue. Speech is driven by sending action strings to TtsReadService, and the play source is
 * prepared on the IO thread first. A CountDownTimerWithPause runs the sleep timer; it is paused
 * while speech is not playing, and when it finishes it stops playback.
 */
package net.evnotec.tools.read.ui

import android.content.Context
import android.os.SystemClock
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File
import net.evnotec.tools.CountDownTimerWithPause
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.TtsReadService
import net.evnotec.tools.network.repository.AdRepository
import net.evnotec.tools.read.BookReadSourceController
import net.evnotec.tools.read.vo.BookMark
import net.evnotec.tools.read.vo.Chapter
import net.evnotec.tools.read.vo.Page
import net.evnotec.tools.read.vo.Paragraph
import net.evnotec.tools.utils.FileUtils
import net.evnotec.tools.utils.NumberUtils
import net.evnotec.tools.vo.Ad

class BookReadViewModel(
    context: Context,
    val bookName: String
) : ViewModel() {
    private val adRepository = AdRepository()
    /**
     * The book's text file, named after its own directory, so directory "X" gives "X/X.txt"; it is
     * assigned once in init.
     */
    private val bookFile: File
    val ad = MutableLiveData<Ad>()
    val isPlaying = MutableLiveData<Boolean>()
    val needPlaying = MutableLiveData<Boolean>()
    val isMark = MutableLiveData<Boolean>()
    val currentChapter = MutableLiveData<Chapter>()
    val currentPage = MutableLiveData<Page>()
    val bookMarks = MutableLiveData<List<BookMark>>()
    val bookMark = MutableLiveData<BookMark>()
    val paragraphs = MutableLiveData<List<Paragraph>>()
    val error = MutableLiveData<String>()
    val loadingProgress = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    val pageText = MutableLiveData<String>()
    val readPageTitle = MutableLiveData<String>()
    val timerText = MutableLiveData<String>()
    val bookSource: BookReadSourceController
    private var countDownTimer: CountDownTimerWithPause? = null
    /**
     * Sleep-timer length in minutes, where 0 means off; onFinish sets it back to 0.
     */
    var timeOff = 0

    init {
        val bookDir = FileUtils.createBookDir(context, bookName)
        bookFile = File(bookDir, bookDir.name + ".txt")
        val errors = ArrayList<String>()
        val assetManager = context.assets
        // The callback posts with postValue, so the controller may call it from any thread.
        bookSource = BookReadSourceController(
            bookFile, assetManager, bookName,
            object : BookReadSourceController.OnBookSourceChangedCallback {
                override fun onPageTextChanged(text: String) {
                    pageText.postValue(text)
                    // Each new page text triggers a bookmark lookup, so isMark and bookMark follow
                    // the visible page.
                    queryBookMark()
                }

                override fun onPageChanged(page: Page) {
                    currentPage.postValue(page)
                }

                override fun onChapterChanged(chapter: Chapter) {
                    currentChapter.postValue(chapter)
                }

                override fun onParagraphsUpdated(paragraphs: List<Paragraph>) {
                    this@BookReadViewModel.paragraphs.postValue(paragraphs)
                }

                override fun onPlayStateChanged(playing: Boolean) {
                    isPlaying.postValue(playing)
                }

                override fun isValid(): Boolean {
                    return this@BookReadViewModel.isValid
                }
            }
        )
    }

    fun addAdViews(views: Int) = adRepository.addViews(views)

    /**
     * Starts loading the book into contentView, then asks the controller to jump to the last read
     * position.
     */
    fun initRead(contentView: TextView, loadingListener: (Int) -> Unit) {
        bookSource.loadBook(contentView, { desc, progress, total ->
            if (total == -1) {
                loadingProgress.postValue("")
                loadingListener.invoke(-1)
            } else {
                // Integer percent, so desc "Loading", progress 3 and total 8 give 300 / 8 = 37 and
                // the text "Loading[37%]".
                loadingProgress.postValue("$desc[${progress * 100 / total}%]")
            }
        }, { error.postValue(it) })
        bookSource.jumpToLastReadPosition()
    }

    fun loadBookMark() {
        bookSource.loadBookMark { bookMarks.postValue(it) }
    }

    /**
     * On success it posts a message, sets isMark, and re-queries so that bookMark holds the stored
     * mark.
     */
    fun addBookMark() {
        bookSource.addBookMark({
            message.postValue("添加成功")
            isMark.postValue(true)
            queryBookMark()
        }, { error.postValue(it) })
    }

    fun setLastReadInfo(bookMark: BookMark) {
        bookSource.setLastReadInfo(bookMark)
    }

    fun deleteBookMark(bookMark: BookMark) {
        bookSource.deleteBookMark(bookMark) { isMark.postValue(false) }
    }

    /**
     * Acts only after queryBookMark has found a mark for the current page; on success it clears
     * bookMark and isMark.
     */
    fun deleteBookMark() {
        if (bookMark.value != null) {
            bookSource.deleteBookMark({
                message.postValue("删除成功")
                bookMark.postValue(null)
                isMark.postValue(false)
            }, { error.postValue(it) })
        }
    }

    fun queryBookMark() {
        bookSource.queryBookMark { mark ->
            if (mark != null) {
                bookMark.postValue(mark)
                isMark.postValue(true)
            } else {
                bookMark.postValue(null)
                isMark.postValue(false)
            }
        }
    }

    fun chapterList() = bookSource.chapterList

    fun pageList() = bookSource.pageList

    /**
     * Looks for pages.txt in the same directory as the book file.
     */
    fun isPageFileExists() = File(bookFile.parentFile, "pages.txt").exists()

    /**
     * Does nothing until both a chapter and a page have been posted; on a chapter's first page the
     * book name is shown instead of the chapter title.
     */
    fun updateReadTitle() {
        val chapter = currentChapter.value ?: return
        val page = currentPage.value ?: return
        if (chapter.start == page.pageStart) {
            readPageTitle.postValue(bookName)
        } else {
            readPageTitle.postValue(chapter.title)
        }
    }

    fun previousChapter(): Chapter? {
        bookSource.previousChapter { error.postValue(it) }
        return null
    }

    fun nextChapter(): Chapter? {
        bookSource.nextChapter { error.postValue(it) }
        return null
    }

    fun previousPage() {
        bookSource.previousPage { error.postValue(it) }
    }

    fun nextPage() {
        bookSource.nextPage { error.postValue(it) }
    }

    fun jumpTo(start: Long) {
        bookSource.jumpTo(start)
    }

    fun jumpToLastReadPosition() {
        bookSource.jumpToLastReadPosition()
    }

    fun readCurrentChapterParagraphs() {
        bookSource.readCurrentChapterParagraphs()
    }

    fun getParagraphIndexInChapter() = bookSource.getParagraphIndexInChapter()

    fun setLastReadPositionInListModel(paragraphIndex: Int) {
        bookSource.setLastReadPositionInListModel(paragraphIndex)
    }

    /**
     * Any earlier timer is cancelled first, so only one countdown runs at a time; a zero or
     * negative value only resets the label.
     */
    fun startTimeOff(timeOff: Int) {
        this.timeOff = timeOff
        countDownTimer?.cancel()
        countDownTimer = null
        if (timeOff > 0) {
            // Minutes to milliseconds, so 30 gives 1,800,000 ms, ticking once per second.
            val time = (timeOff * 60 * 1000).toLong()
            val pauseTimer = object : CountDownTimerWithPause(time, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // setValue is used, which LiveData allows only on the main thread.
                    timerText.setValue(NumberUtils.getCountdownTimeString(millisUntilFinished))
                }

                // Clears the minutes and the timer, restores the label, and pauses speech.
                override fun onFinish() {
                    this@BookReadViewModel.timeOff = 0
                    countDownTimer?.cancel()
                    countDownTimer = null
                    timerText.setValue("定时关闭")
                    stopPlaying()
                }
            }
            countDownTimer = pauseTimer
            countDownTimer?.start()
            // Not playing yet: show the full time and keep the timer paused
            if (isPlaying.value != true) {
                timerText.setValue(NumberUtils.getCountdownTimeString(time))
                pauseTimeOff()
            }
        } else {
            timerText.setValue("定时关闭")
        }
    }

    fun pauseTimeOff() {
        countDownTimer?.pause()
    }

    fun resumeTimeOff() {
        countDownTimer?.resume()
    }

    /**
     * With isValid true it plays at once; otherwise a fetched ad is posted for the UI, and a null
     * ad starts playback and records the time.
     */
    fun startPlayingWithAd() {
        if (isValid) {
            startPlaying()
        } else {
            adRepository.getAd({
                if (it == null) {
                    startPlaying()
                    setLastAdTime(SystemClock.uptimeMillis())
                } else {
                    ad.postValue(it)
                }
            }, { error ->
                this.error.postValue(error)
            })
        }
    }

    /**
     * Runs on the IO thread: it pauses, lets the controller prepare the play source, and sends the
     * play action only after that preparation returns.
     */
    fun startPlaying() {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask<Unit> {
            override fun run() {
                TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_PAUSE")
                bookSource.preparePlaySource()
                TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_PLAY")
            }
        })
    }

    /**
     * Chapter skipping during playback is sent to the service only while isValid holds.
     */
    fun playNextChapter() {
        if (isValid) {
            TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_NEXT")
        }
    }

    fun playPreviousChapter() {
        if (isValid) {
            TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_PREVIOUS")
        }
    }

    /**
     * Paragraph skipping goes through the controller rather than sending an action to the service.
     */
    fun playNextParagraph() {
        bookSource.prepareNextParagraph()
    }

    fun playPreviousParagraph() {
        bookSource.preparePreviousParagraph()
    }

    /**
     * Reads false before any play state has been posted, while isNeedPlaying below reads true in
     * that case.
     */
    fun isVoicePlaying() = isPlaying.value ?: false

    fun isNeedPlaying() = needPlaying.value ?: true

    fun setSpeed(speed: Float) {
        TtsReadService.updateTtsSpeed(speed)
    }

    fun updateTtsEngine(enginePackageName: String, useOfflineEngine: Boolean) {
        TtsReadService.updateTtsEngine(enginePackageName)
    }

    fun stopPlaying() {
        TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_PAUSE")
    }

    /**
     * Also answers the controller's isValid callback.
     */
    val isValid: Boolean
        get() = true

    fun setLastAdTime(time: Long) {}
    fun shutdown() {}
}
