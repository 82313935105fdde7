/*
 * Feeds paged news summaries into a text-to-speech playback source and splits each article into
 * short sentences that are spoken one at a time. requestNews resets all state and loads page 1.
 * requestMore and nextItem load later pages, add them to newsList and notify the registered
 * callbacks. index picks the article to play: requestPlaySource fetches its content, and
 * preparePlaySource fills voiceList and publishes the first PlayItem. When speech completes,
 * playNext moves through voiceList and, after the last sentence, sends the next-item action. Only
 * playItem and lastUtteranceId are updated under a lock.
 */
package net.evnotec.tools.news

import android.app.PendingIntent

import androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT
import androidx.core.text.HtmlCompat.fromHtml

import java.util.LinkedList

import net.evnotec.tools.R
import net.evnotec.tools.ReadSource
import net.evnotec.tools.ReadSourceManager
import net.evnotec.tools.TtsReadService
import net.evnotec.tools.TtsReadService.Companion.performPlayAction
import net.evnotec.tools.TtsReadService.PlayItem
import net.evnotec.tools.network.ToolsApi.NewsSummary
import net.evnotec.tools.network.repository.NewsRepository

/**
 * One shared instance, so the list screen and the playback side read and change the same index,
 * list and play state.
 */
object NewsSourceController : ReadSource, ReadSourceManager.OnPlayStateChangedListener {

    private val newsRepository = NewsRepository()

    // 保存新闻数据源回调
    private val callbacks: LinkedList<NewsSourceCallback> = LinkedList()

    // eg. 01_0
    private var lastUtteranceId: String? = null

    /**
     * The article whose sentences are in voiceList; requestPlaySource compares it with
     * newsList[index] to decide whether the content can be reused.
     */
    private var currentNews: NewsSummary? = null

    private val lock = Any()

    // 记录上次请求页码
    private var page: Int = 1

    var channelName: String? = null

    /**
     * Channel code: a "04" prefix makes later pages use the last item's time as a cursor, and a
     * "02" prefix reports empty content through onSinaNewsPlayed.
     */
    private var ch: String = ""

    /**
     * Grows with each loaded page and is emptied only by clearSource.
     */
    var newsList = arrayListOf<NewsSummary>()
        private set

    /**
     * Checked only by requestMore, so a second paging request is dropped while one is pending.
     */
    private var isRequestInProgress = false

    /**
     * Position in newsList of the article being played; the row click handler sets it, and
     * nextItem and previousItem move it.
     */
    var index = 0

    /**
     * Sentences of the current article with the title at position 0; the number after the
     * underscore in an utterance id indexes this list.
     */
    private val voiceList = arrayListOf<String>()

    private var playItem: TtsReadService.PlayItem? = null

    /**
     * clearSource resets page to 1 before the fetch, so each new channel starts from its first
     * page; the result reaches the callbacks.
     */
    fun requestNews(ch: String) {
        clearSource()
        isRequestInProgress = true
        this.ch = ch
        newsRepository.getNewsListAsync(ch, page, "", {
            isRequestInProgress = false
            notifyDataSourceChanged(it)
        }, {
            isRequestInProgress = false
            notifyError(it)
        })
    }

    fun requestMore() {
        // An empty list means no first page has loaded, so there is nothing to continue from.
        if (isRequestInProgress || newsList.isEmpty()) {
            return
        }
        page++
        isRequestInProgress = true
        val time = if (ch.startsWith("04")) {
            newsList[newsList.size - 1].time ?: ""
        } else {
            ""
        }
        newsRepository.getNewsListAsync(ch, page, time, {
            isRequestInProgress = false
            notifyDataSourceChanged(it)
        }, {
            isRequestInProgress = false
            notifyError(it)
        })
    }

    fun notifyDataSourceChanged(data: List<NewsSummary>) {
        // New items are appended before notifying, so callbacks receive only the new page while
        // newsList already contains it.
        newsList.addAll(data)
        for (callback in callbacks) {
            callback.onDataSourceChanged(data)
        }
    }

    fun notifyError(message: String) {
        for (callback in callbacks) {
            callback.onLoadError(message)
        }
    }

    fun notifyNewsSourceChanged(newsSource: NewsSummary) {
        for (callback in callbacks) {
            callback.onNewsSourceChanged(newsSource)
        }
    }

    fun notifySinaNewsPlayed(url: String) {
        for (callback in callbacks) {
            callback.onSinaNewsPlayed(url)
        }
    }

    fun registerSourceCallback(callback: NewsSourceCallback) {
        callbacks.add(callback)
    }

    fun unregisterSourceCallback(callback: NewsSourceCallback) {
        callbacks.remove(callback)
    }

    interface NewsSourceCallback {
        fun onDataSourceChanged(data: List<NewsSummary>)
        fun onLoadError(message: String)
        fun onNewsSourceChanged(newsSource: NewsSummary)
        fun onSinaNewsPlayed(url: String)
        fun onPlaybackStateChanged(isPlaying: Boolean)
    }

    override fun isReady(): Boolean {
        return playItem != null
    }

    override suspend fun nextItem(): Boolean {
        // Clearing the item first makes isReady false while the next article loads.
        updatePlayItem(null)
        // Loads pages until an item exists after index. Example: 10 items and index 9 means a page
        // is fetched; if it adds 5 items, the loop ends and index becomes 10.
        while (index >= newsList.size - 1) {
            isRequestInProgress = true
            page++
            val time = if (ch.startsWith("04")) {
                newsList.lastOrNull()?.time ?: ""
            } else {
                ""
            }
            val response = newsRepository.getNewsList(ch, page, time)
            // An empty page, a null body or a failed response from the server ends playback.
            if (response?.body()?.data.isNullOrEmpty()) {
                isRequestInProgress = false
                return false
            }
            val data = response?.body()?.data ?: listOf()
            notifyDataSourceChanged(data)
            isRequestInProgress = false
        }
        index++
        return requestPlaySource()
    }

    override suspend fun previousItem(): Boolean {
        updatePlayItem(null)
        // Clamps an out-of-range index before stepping back. Example: 3 items and index 5 gives
        // index 3, then 2.
        if (newsList.size < index) {
            index = newsList.size
        }
        if (index == 0) {
            return false
        }
        index--
        return requestPlaySource()
    }

    override suspend fun forwardItem() {
    }

    override suspend fun rewindItem() {
    }

    /**
     * 请求数据源， 如果请求同一则新闻源则利用已经请求到数据源，否之重新请求数据源
     */
    fun requestPlaySource(): Boolean {
        val item = newsList[index]
        // After updatePlayItem(null), lastUtteranceId is null, so the parsed index is 0 and a
        // reused article restarts at its title.
        if (item == currentNews) {
            if (voiceList.isNotEmpty()) {
                val voiceIndex = parseIndexFromUtteranceId(lastUtteranceId)
                val utteranceId = generateNewsUtteranceId(voiceIndex, ch)
                val playItem = PlayItem(fromHtml(voiceList[voiceIndex], FROM_HTML_MODE_COMPACT).toString(), utteranceId)
                updatePlayItem(playItem)
                return true
            }
        }
        currentNews = item
        notifyNewsSourceChanged(item)
        // This is a plain call, so it runs on the caller's thread inside the suspend nextItem or
        // previousItem.
        val content = newsRepository.getNewsContent(ch, item.url ?: "", false)
        val newsContent = content.body()?.data ?: ""
        // Blank content returns false without changing voiceList; for "02" channels, callbacks
        // first receive the article URL.
        if (newsContent.trim().isEmpty()) {
            if (ch.startsWith("02")) {
                notifySinaNewsPlayed(item.url ?: "")
            }
            return false
        }
        preparePlaySource(newsContent)
        return true
    }

    /**
     * On non-blank content, it prepares the sentences and sends the play action; on blank content
     * or an error, it sends the next-item action.
     */
    fun requestSourceFromWeb(url: String) {
        newsRepository.getNewsContentAsync(ch, url, false, {
            if (it.isNotBlank()) {
                preparePlaySource(it)
                performPlayAction("net.evnotec.tools.media.ACTION_PLAY")
            } else {
                performPlayAction("net.evnotec.tools.media.ACTION_NEXT")
            }
        }, {
            performPlayAction("net.evnotec.tools.media.ACTION_NEXT")
        })
    }

    fun preparePlaySource(currentSource: String) {
        // 去除空内容
        val sourceSentences = currentSource.split("\n").filter { it.trim().isNotEmpty() && !it.trim().startsWith("<img") }
        val splitSentenceList = arrayListOf<String>()
        // 将该新闻标题添加到列表中首项
        splitSentenceList.add(currentNews?.title ?: "")
        // 去除空内容
        sourceSentences.forEach {
            // The separators are consumed, so sentences are spoken without their punctuation.
            splitSentenceList.addAll(it.split(Regex("\n|，|。|？|！|!|,|;|；|……")).filter { item ->
                item.trim().isNotEmpty()
            })
        }
        voiceList.clear()
        voiceList.addAll(splitSentenceList)
        val utteranceId = generateNewsUtteranceId(0, ch)
        // Position 0 always exists because the title, possibly empty, is added first; HTML markup
        // is stripped at this point.
        val playItem = PlayItem(fromHtml(voiceList[0], FROM_HTML_MODE_COMPACT).toString(), utteranceId)
        updatePlayItem(playItem)
    }

    override fun playItem(): PlayItem? {
        return playItem
    }

    override fun getPendingIntent(): PendingIntent? {
        return null
    }

    override fun getTitle(): String? {
        return currentNews?.title
    }

    override fun nextButtonTextResId(): Int {
        return R.string.next_item
    }

    override fun previousButtonTextResId(): Int {
        return R.string.previous_item
    }

    override fun onPlayComplete(utteranceId: String?) {
        playNext(utteranceId)
    }

    override fun onPlayError(utteranceId: String?) {
    }

    override fun onPlayStateChanged(isPlaying: Boolean) {
        // 通知上层
        for (callback in callbacks) {
            callback.onPlaybackStateChanged(isPlaying)
        }
    }

    fun playNext(utteranceId: String?) {
        utteranceId ?: return
        // Example: with 3 sentences, id "01_1" plays sentence 2 as "01_2", and id "01_2" sends the
        // next-item action.
        val playIndex = parseIndexFromUtteranceId(utteranceId)
        if (playIndex < voiceList.size - 1) {
            // 当前播放不是最后一项，播放列表下一项
            val nextIndex = playIndex + 1
            val playItem = PlayItem(fromHtml(voiceList[nextIndex], FROM_HTML_MODE_COMPACT).toString(), generateNewsUtteranceId(nextIndex, ch))
            updatePlayItem(playItem)
        } else {
            // 请求下一条新闻
            performPlayAction("net.evnotec.tools.media.ACTION_NEXT")
        }
    }

    fun updatePlayItem(item: PlayItem?) {
        // Keeps lastUtteranceId in step with playItem; passing null clears both.
        synchronized(lock) {
            playItem = item
            // 更新最后一次播放标识
            lastUtteranceId = item?.utteranceId
        }
    }

    fun clearSource() {
        page = 1
        ch = ""
        // Resets paging and the list together, so the next request starts again at page 1.
        newsList.clear()
        index = 0
        clearVoiceSource()
    }

    fun clearVoiceSource() {
        updatePlayItem(null)
        voiceList.clear()
        // With currentNews null, the next requestPlaySource fetches content again instead of
        // reusing voiceList.
        currentNews = null
    }
}
