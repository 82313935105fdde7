/*
 * Connects the UI to NewsSourceController and TtsReadService through LiveData. A callback
 * registered in init posts the news list, current title, playback state and load errors. shutdown
 * must be called to unregister that callback. Play, pause, next and previous are sent to the
 * service as action strings. A pause-able countdown can be started as a sleep timer, and it sends
 * a pause when it runs out.
 */
package net.evnotec.tools.news

import android.content.Context
import androidx.lifecycle.MutableLiveData
import net.evnotec.tools.CountDownTimerWithPause
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.TtsReadService
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.repository.NewsRepository
import net.evnotec.tools.utils.NumberUtils

class VoiceNewsViewModel(context: Context, private val contentChangesCallback: (String) -> Unit) :
    PagingViewModel() {

    private val repository = NewsRepository()

    val error = MutableLiveData<String>()

    val newsList = MutableLiveData<List<ToolsApi.NewsSummary>>()

    private val isPlaying = MutableLiveData<Boolean>()

    fun isPlaying() = isPlaying

    val newsTitle = MutableLiveData<String>()

    var title: String? = null
    
    /**
     * Uses postValue, which can be called from any thread and delivers the value on the main
     * thread.
     */
    private val sourceCallback = object : NewsSourceController.NewsSourceCallback {

        override fun onDataSourceChanged(data: List<ToolsApi.NewsSummary>) {
            newsList.postValue(data)
        }

        override fun onLoadError(msg: String) {
            error.postValue(msg)
        }

        override fun onNewsSourceChanged(news: ToolsApi.NewsSummary) {
            newsTitle.postValue(news.title)
            // title is set at once, while newsTitle only updates after the posted value is
            // delivered, so synchronous readers should use title.
            title = news.title
        }


        override fun onPlaybackStateChanged(playing: Boolean) {
            isPlaying.postValue(playing)
        }

        // Passes the URL on to the callback given to the constructor.
        override fun onSinaNewsPlayed(url: String) {
            this@VoiceNewsViewModel.contentChangesCallback.invoke(url)
        }
    }

    val timerText = MutableLiveData<String>()

    private var countDownTimer: CountDownTimerWithPause? = null

    /**
     * Minutes last passed to startTimeOff; 0 or less means no timer is running.
     */
    var timeOff: Int = 0
        private set

    init {
        // Registering here pairs with the unregister in shutdown.
        NewsSourceController.registerSourceCallback(sourceCallback)
    }

    fun requestNewsContent(url: String) {
        NewsSourceController.requestSourceFromWeb(url)
    }

    fun requireMore() {
        NewsSourceController.requestMore()
    }

    fun setNewsIndex(index: Int) {

    }

    fun isVoicePlaying(): Boolean {
        return isPlaying.value ?: false
    }

    fun nextNews() {
        TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_NEXT")
    }

    fun previousNews() {
        TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_PREVIOUS")
    }

    fun startPlay() {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask<Unit> {
            override fun run() {
                // requestPlaySource runs on the IO thread, and the play action is sent only if it
                // returns true.
                if (NewsSourceController.requestPlaySource()) {
                    TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_PLAY")
                }
            }
        })
    }

    fun stopPlay() {
        TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_PAUSE")
    }

    fun setSpeed(speed: Float) {
        TtsReadService.updateTtsSpeed(speed)
    }

    // Loads more news once the list is scrolled to within 5 items of its end
    override fun listScrolled(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // For example, with firstVisibleItem 10, visibleItemCount 6 and totalItemCount 20, 10+6+5
        // = 21 ≥ 20 and more news is requested. Every scroll event that meets this condition calls
        // requireMore again.
        if ((firstVisibleItem + visibleItemCount + 5) >= totalItemCount) {
            requireMore()
        }
    }

    fun shutdown() {
        NewsSourceController.unregisterSourceCallback(sourceCallback)
    }

    fun startTimeOff(minute: Int) {
        timeOff = minute
        // Any earlier timer is cancelled first, so at most one countdown is running.
        countDownTimer?.cancel()
        countDownTimer = null
        if (minute > 0) {
            countDownTimer =
                object : CountDownTimerWithPause((minute * 60 * 1000).toLong(), 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        timerText.value = NumberUtils.getCountdownTimeString(millisUntilFinished)
                    }

                    override fun onFinish() {
                        timerText.value = "定时关闭"
                        // When the time runs out, stopPlay sends the pause action and the label is
                        // reset.
                        stopPlay()
                    }
                }
            countDownTimer?.start()
        } else {
            // A value of 0 or less just resets the label, because the old timer was already
            // cleared.
            timerText.value = "定时关闭"
        }
    }

    fun pauseTimeOff() {
        // Does nothing when no timer is active.
        countDownTimer?.pause()
    }

    fun resumeTimeOff() {
        countDownTimer?.resume()
    }

    fun updateTtsEngine(engine: String, isLocalTts: Boolean) {
        TtsReadService.updateTtsEngine(engine)
    }
}
