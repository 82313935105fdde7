/*
 * Wraps one XmPlayerManager in a process-wide singleton that drives playback, keeps listening
 * history and runs a sleep timer. init must run first: it reads the saved speed, builds the
 * notification, registers the status and ad listeners, and applies the speed once the player
 * connects. Until then, or after release, every control call does nothing and every getter returns
 * its default. The internal status listener saves the resume point as progress advances and, on
 * each track switch, queues a TrackPlayRecord that is uploaded in batches. pauseAfterMillis sets
 * the player's pause deadline and runs a local countdown that reports the remaining milliseconds
 * to the registered TimerCallbacks.
 */
package net.evnotec.tools.xmly

import android.content.Context

import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager.IConnectListener
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl.PlayMode

import net.evnotec.tools.CountDownTimerWithPause
import net.evnotec.tools.R
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.vo.xmly.TrackPlayRecord
import net.evnotec.tools.xmly.history.PlayHistoryManager

/**
 * 喜马拉雅播放管理
 */
object XmlyPlayManager {

    /**
     * 播放器管理类
     */
    private var playerManager: XmPlayerManager? = null
    /**
     * 当前播放的直播电台
     */
    private var playingRadio: Radio? = null
    /**
     * 当前播放资源的DataId
     */
    var playingDataId: Long = 0
        /**
         * Only onSoundSwitchInternal and release change this: it holds the new model's dataId, or
         * 0 when there is none.
         */
        private set
    /**
     * 播放定时器
     */
    private var countDownTimer: CountDownTimerWithPause? = null
    /**
     * 定时关闭播放设置的分钟数，-1 为播放完当前后关闭
     */
    var timeOff: Int = 0

    /**
     * Receivers for notifyTimer; release clears them all.
     */
    private val timerCallbacks = ArrayList<TimerCallback>()

    /**
     * 喜马拉雅音频播放记录
     */
    private val records: ArrayList<TrackPlayRecord> = ArrayList()
    /**
     * 当前播放进度(秒)
     */
    private var lastPlayPosition = 0

    /**
     * Second at which the resume point was last saved; it is reset to 0 on every track switch.
     */
    private var lastRecordPosition: Int = 0

    /**
     * Wall-clock time of the last track switch, stored as the start time of the record built at
     * the next switch.
     */
    private var startPlayMillis: Long = 0L

    /**
     * 记录播放列表顺序
     */
    var isSortAsc: Boolean = true
        /**
         * Only playList and playCommonTrackList set this.
         */
        private set
    /**
     * 播放节速
     */
    private var tempo: Float = 1.0f

    /**
     * 初始化
     */
    fun init(context: Context) {
        val application = context.applicationContext
        val value = SharedPreferencesUtils.getSharedPreferences(application)
            .getString(application.getString(R.string.pref_xmly_speed_key), "1.0")
        // Only a null preference falls back to 1.0; otherwise the stored text is parsed as the
        // speed.
        tempo = value?.toFloat() ?: 1.0f
        val notification = XmNotificationCreater.getInstanse(application)
            .createNotification(application, XimalayaActivity::class.java)
        val playerManager = XmPlayerManager.getInstance(application)
        playerManager.init(R.id.notification_xmly, notification)
        this.playerManager = playerManager

        // This goes through the field, so the assignment above must come first or the listener
        // would not be registered.
        addPlayerStatusListener(playStatusListener)
        this.playerManager?.addAdsStatusListener(adsListener)
        // The speed can only be applied once the player is connected, and the listener removes
        // itself so it runs a single time.
        val connectedListerner = object : IConnectListener {
            override fun onConnected() {
                XmlyPlayManager.playerManager?.tempo = tempo
                XmlyPlayManager.playerManager?.removeOnConnectedListerner(this)
            }
        }
        this.playerManager?.addOnConnectedListerner(connectedListerner)
    }

    /**
     * 通用列表加载播放
     *
     * @param list     节目列表
     * @param index    节目索引
     * @param isSortAsc 是否为正序
     */
    fun playList(list: List<Track>, index: Int, isSortAsc: Boolean) {
        // Clearing the radio makes a later playRadio with the same radio play again and makes
        // playRadioSchedule do nothing.
        playingRadio = null
        this.isSortAsc = isSortAsc
        playerManager?.playList(list, index)
    }

    /**
     * 通用广播列表加载播放
     *
     * @param list     节目列表
     * @param index    节目索引
     * @param isSortAsc 是否为正序
     */
    fun <T : PlayableModel> playCommonTrackList(
        list: CommonTrackList<T>,
        index: Int,
        isSortAsc: Boolean
    ) {
        playingRadio = null
        this.isSortAsc = isSortAsc
        playerManager?.playList(list, index)
    }

    /**
     * 播放电台
     *
     * @param radio 电台
     */
    fun playRadio(radio: Radio) {
        val dataId = radio.dataId
        // Asking for the radio that is already playing is ignored, so playback is not restarted.
        if (playingRadio == null || dataId != playingRadio!!.dataId) {
            playingRadio = radio;
            playerManager?.playActivityRadio(radio)
        }
    }

    /**
     * 播放电台
     *
     * @param dayOfWeek   星期值
     * @param hourOfDay   当天的小时值
     */
    fun playRadioSchedule(dayOfWeek: Int, hourOfDay: Int) {
        // Does nothing unless a radio was started through playRadio.
        playingRadio?.let { playerManager?.playLiveRadioForSDK(it, dayOfWeek, hourOfDay) }
    }

    /**
     * 获取当前播放节目
     */
    fun getPlayingTrack(): Track? {
        return playerManager?.run { getTrack(currentIndex) }
    }

    /**
     * 获取播放资源
     */
    fun getPlayingModel(): PlayableModel? {
        // The player's current sound wins; the remembered radio is only a fallback.
        return playerManager?.currSound ?: playingRadio
    }

    /**
     * 获取播放状态
     */
    fun getPlayerState(): Int {
        return playerManager?.playerStatus ?: 0
    }

    /**
     * 播放列表
     */
    fun getPlayList(): List<Track> {
        return playerManager?.playList ?: emptyList()
    }

    /**
     * 获取当前播放索引
     */
    fun getCurrentPlayIndex(): Int {
        return playerManager?.currentIndex ?: 0
    }

    /**
     * 播放进度
     */
    fun getCurrentPosition(): Int {
        // The player reports milliseconds, and integer division drops the fraction, e.g. 65 999
        // becomes 65.
        return (playerManager?.playCurrPositon ?: 0) / 1000
    }

    /**
     * 获取播放模式
     */
    fun getPlayMode(): PlayMode {
        return playerManager?.playMode ?: PlayMode.PLAY_MODEL_LIST
    }

    /**
     * 设置播放模式
     */
    fun setPlayMode(mode: PlayMode) {
        playerManager?.playMode = mode
    }

    /**
     * 拖动播放进度
     */
    fun seekTo(position: Int) {
        playerManager?.seekTo(position)
    }

    /**
     * 是否播放
     */
    fun isPlaying(): Boolean {
        return playerManager?.isPlaying ?: false
    }

    /**
     * 播放/暂停
     */
    fun playOrPause() {
        if (isPlaying()) pause() else play()
    }

    /**
     * 播放
     */
    fun play() {
        playerManager?.play()
    }

    /**
     * 暂停
     */
    fun pause() {
        playerManager?.pause()
    }

    /**
     * 下一首
     */
    fun next() {
        playerManager?.playNext()
    }

    /**
     * 上一首
     */
    fun previous() {
        playerManager?.playPre()
    }

    /**
     * 是否有上一首
     */
    fun hasPrevious(): Boolean {
        return playerManager?.hasPreSound() ?: false
    }

    /**
     * 是否有下一首
     */
    fun hasNext(): Boolean {
        return playerManager?.hasNextSound() ?: false
    }

    /**
     * 快退
     */
    fun rewind() {
        // Works from whole seconds, e.g. at 40.7 s the target is 40 000 − 15 000 = 25 000 ms.
        val playPosition = getCurrentPosition() * 1000 - 15 * 1000
        playerManager?.seekTo(playPosition)
    }

    /**
     * 快进
     */
    fun fastForward() {
        // E.g. at 40.7 s the target is 40 000 + 15 000 = 55 000 ms.
        val playPosition = getCurrentPosition() * 1000 + 15 * 1000
        playerManager?.seekTo(playPosition)
    }

    /**
     * 设置播放速度
     */
    fun setSpeed(value: Float) {
        // The field keeps the value for init's connect listener; it is not written to preferences
        // here.
        playerManager?.tempo = value
        tempo = value
    }

    /**
     * 播放定时
     *
     * @param value 定时长(分钟)：播放完当前 或 几分钟后关闭
     */
    fun pauseAfterMillis(value: Int) {
        // Choosing the current setting again does not restart the countdown.
        if (timeOff == value) return
        // 0 and −1 are passed through unchanged; a minute count becomes an absolute deadline, e.g.
        // 30 becomes now + 1 800 000 ms.
        val timeout = when (value) {
            0, -1 -> value
            else -> System.currentTimeMillis() + value * 60 * 1000
        }
        playerManager?.pausePlayInMillis(timeout.toLong())
        timeOff = value
        // Any previous countdown is dropped before a new one is started.
        countDownTimer?.cancel()
        countDownTimer = null
        if (value <= 0) {
            // With no countdown running, callbacks get 0 so they show the timer as ended.
            notifyTimer(0)
        } else {
            // Ticks every second alongside the player's own deadline; onFinish resets timeOff so
            // the same duration can be chosen again.
            countDownTimer = object : CountDownTimerWithPause((value * 60 * 1000).toLong(), 1000) {
                override fun onTick(remaining: Long) {
                    notifyTimer(remaining)
                }

                override fun onFinish() {
                    notifyTimer(0)
                    timeOff = 0
                }
            }
            countDownTimer?.start()
        }
    }

    /**
     * Registered in init and removed in release.
     */
    private val playStatusListener = object : XmPlayerStatusListener() {

        override fun onPlayProgress(currPos: Int, duration: Int) {
            lastPlayPosition = currPos / 1000
            // Saves the resume point only after more than 10 s past the last save, e.g. a save at
            // 20 and progress at 31 saves 31. After a backward seek the difference is negative, so
            // nothing is saved until progress passes the old mark.
            if (lastPlayPosition - lastRecordPosition > 10) {
                lastRecordPosition = lastPlayPosition
                getPlayingModel()?.let { PlayHistoryManager.updateLastPlayModel(it, lastRecordPosition, false) }
            }
        }

        override fun onSoundPlayComplete() {
            // The −1 “after the current one” setting counts as used up once a sound completes, so
            // it is reset to off.
            if (timeOff == -1) {
                timeOff = 0
            }
        }

        // lastPlayPosition still holds the previous track's progress here, which the record uses
        // before the new track reports any.
        override fun onSoundSwitch(lastModel: PlayableModel?, currentModel: PlayableModel?) {
            onSoundSwitchInternal(lastModel, currentModel)
            lastRecordPosition = 0
        }

        override fun onSoundPrepared() {

        }
    }

    /**
     * Before init or after release this does nothing.
     */
    fun addPlayerStatusListener(listener: IXmPlayerStatusListener) {
        playerManager?.addPlayerStatusListener(listener)
    }

    fun removePlayerStatusListener(listener: IXmPlayerStatusListener) {
        playerManager?.removePlayerStatusListener(listener)
    }

    /**
     * All ad events are accepted and ignored.
     */
    private val adsListener = object : IXmAdsStatusListener {
        /**
         * 广告缓冲开始
         */
        override fun onAdsStartBuffering() {}

        /**
         * 广告缓冲结束
         */
        override fun onAdsStopBuffering() {}

        /**
         * 获取广告信息 (广告个数)
         */
        override fun onGetAdsInfo(advertisList: AdvertisList?) {}

        override fun onStartGetAdsInfo() {}

        /**
         * 广告开始播放
         */
        override fun onStartPlayAds(advertis: Advertis?, index: Int) {}

        /**
         * 广告完成播放
         */
        override fun onCompletePlayAds() {}

        /**
         * 广告播放结果
         */
        override fun onError(what: Int, extra: Int) {}

    }

    fun addTimerCallback(callback: TimerCallback) {
        this.timerCallbacks += callback
    }

    fun removeTimerCallback(callback: TimerCallback) {
        this.timerCallbacks -= callback
    }

    /**
     * Passes the remaining milliseconds, or 0 when the timer ends or is switched off.
     */
    fun notifyTimer(value: Long) {
        this.timerCallbacks.forEach {
            it.onTick(value)
        }
    }

    /**
     * Turns the finished track into a play record, stores its resume point, and adds the new track
     * to the history.
     */
    fun onSoundSwitchInternal(lastModel: PlayableModel?, currentModel: PlayableModel?) {
        playingDataId = currentModel?.dataId ?: 0
        lastModel?.let {
            TrackPlayRecord().run {

                setTrackId(it.dataId)
                // Prefers the model's own last-played time in seconds, e.g. 125 000 ms gives 125,
                // and otherwise uses the last progress.
                setDuration(if (it.lastPlayedMills > 0) it.lastPlayedMills / 1000 else lastPlayPosition)
                setPlayedSecs(lastPlayPosition)
                setStartedAt(startPlayMillis)
                setPlayType(0)
                // The check runs before the add, so uploads go out in batches of 11: the 12th
                // record triggers the upload of the first 11.
                if (records.size > 10) {
                    XimalayaRequest.addTrackBatchBrowseRecords(records)
                    records.clear()
                }
                records.add(this)
                // playedSecs is the value set just above, so the resume point matches the record.
                PlayHistoryManager.updateLastPlayModel(it, playedSecs, true)
            }
        }
        currentModel?.let {
            PlayHistoryManager.addPlayHistory(it)
        }
        // Marks the start time for the record built at the next switch.
        startPlayMillis = System.currentTimeMillis()
    }

    fun release() {
        // Uploads whatever is pending, whatever the count.
        XimalayaRequest.addTrackBatchBrowseRecords(records)
        records.clear()
        timerCallbacks.clear()
        playingRadio = null
        playingDataId = 0L
        countDownTimer?.cancel()
        timeOff = 0
        // playingRadio is already cleared, so only the player's current sound can be saved here.
        getPlayingModel()?.let { PlayHistoryManager.updateLastPlayModel(it, lastPlayPosition, true) }
        removePlayerStatusListener(playStatusListener)
        // After this, every call is a no-op until init runs again.
        playerManager = null
        XmPlayerManager.release()
    }

    /**
     * Implemented by callers that show the sleep-timer countdown.
     */
    interface TimerCallback {
        /**
         * 计时器更新回调
         * @param millis 剩余毫秒数，为0代表结束计时器
         */
        fun onTick(millis: Long)
    }
}
