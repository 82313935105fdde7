/*
 * Runs a started Android service that reads text aloud through a TextToSpeechPlayer and takes its
 * commands as action strings. Commands come in from the companion helpers, from notification
 * buttons through onStartCommand, or from media buttons, and all of them reach handleIntent.
 * handleIntent then calls play, stop or a ReadSourceManager navigation step. play gates on audio
 * focus and player readiness, and playSource speaks the current item. The completion callback
 * calls playSource again, so reading continues item after item. isPlaying, lastPlayItem and
 * shouldRecoverReading are shared by the focus listener, the noisy receiver and the playback
 * methods. onCreate must run first, because the lateinit session and audio manager are read by
 * nearly every path.
 */
package net.evnotec.tools

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.IBinder
import android.speech.tts.TextToSpeech
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import net.evnotec.tools.tts.TextToSpeechPlayer
import net.evnotec.tools.utils.BuildVersionUtils
import net.evnotec.tools.utils.NotificationUtils
import net.evnotec.tools.utils.ToastUtils

class TtsReadService : Service() {
    /**
     * Static entry points act only on the live service in instance, which is set in onCreate and
     * cleared in onDestroy; while it is null, each helper does nothing.
     */
    companion object {
        var instance: TtsReadService? = null

        fun performPlayAction(action: String) {
            instance?.handleIntent(Intent(action))
        }

        /**
         * Chooses the action from the current state: while playing it sends PAUSE, which stops and
         * abandons focus; otherwise it sends PLAY.
         */
        fun switchPlayState() {
            val self = instance
            self ?: return

            if (self.isPlaying) {
                performPlayAction("net.evnotec.tools.media.ACTION_PAUSE")
            } else {
                performPlayAction("net.evnotec.tools.media.ACTION_PLAY")
            }
        }

        /**
         * Calls handleIntent directly rather than starting the service, and the SET_SPEED branch
         * does not refresh the notification.
         */
        fun updateTtsSpeed(speed: Float) {
            val intent = Intent("net.evnotec.tools.media.ACTION_SET_SPEED").apply {
                putExtra("speed", speed)
            }
            instance?.handleIntent(intent)
        }

        fun updateTtsEngine(engine: String) {
            val intent = Intent("net.evnotec.tools.media.ACTION_SET_ENGINE").apply {
                putExtra("engine", engine)
            }
            instance?.handleIntent(intent)
        }
    }

    /**
     * Built on first use, which is after construction, so synthesizeCallback below is already
     * assigned even though it is declared later; speed starts at 2f until a SET_SPEED arrives.
     */
    private val ttsPlayer: TextToSpeechPlayer by lazy {
        TextToSpeechPlayer(this).also {
            it.updateDefaultEngine()
            it.setSynthesizeCallback(synthesizeCallback)
            it.setSpeed(2f)
        }
    }
    /**
     * onInit sends PLAY so reading begins once the engine is ready; onComplete reports the
     * finished utterance and then calls playSource for the next item, which forms the reading
     * loop; onError stops playback.
     */
    private val synthesizeCallback = object : TextToSpeechPlayer.OnSynthesizeCallback {
        override fun onInit() {
            performPlayAction("net.evnotec.tools.media.ACTION_PLAY")
        }

        override fun onComplete(utteranceId: String?) {
            ReadSourceManager.onUtteranceComplete(utteranceId)
            playSource()
        }

        override fun onError(msg: String) {
            ReadSourceManager.onPlayError(msg)
            stop()
        }
    }

    lateinit var mediaSession: MediaSessionCompat
    private var mMediaPlayer: MediaPlayer? = null
    lateinit var audioManager: AudioManager
    var audioFocusRequest: AudioFocusRequestCompat? = null
    var audioNoisyReceiver: BroadcastReceiver? = null
    /**
     * Set to the value of isPlaying at a transient interruption and consumed by the
     * AUDIOFOCUS_GAIN branch, which resumes reading once and then clears it.
     */
    private var shouldRecoverReading = false
    private val audioFocusChangedListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    //获取到了focus,可以播放声音了。至于恢复播放，需要额外麻烦处理
                    startMediaPlayer()
                    // play() can still refuse without focus or a ready player; the flag is cleared
                    // either way.
                    if (shouldRecoverReading) {
                        play()
                        shouldRecoverReading = false
                    }
                }
                // Permanent loss leaves shouldRecoverReading untouched, so reading is not resumed
                // automatically.
                AudioManager.AUDIOFOCUS_LOSS -> {
                    //永久失去焦点，一般播放音乐等应用会出现这种,释放资源
                    releaseMediaPlayer()
                    stop()
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    //暂时失去焦点，可以停止播放后续操作等待重新获取焦点后恢复。一般电话服务会出现这种
                    shouldRecoverReading = isPlaying
                    stop()
                }
            }
        }

    }
    /**
     * Set true only inside play() once focus is granted and the player is ready, and set false
     * only by stop(); it gates playSource and picks the play or pause notification button.
     */
    private var isPlaying = false

    /**
     * Holds the last item passed to speak; playSource skips an item with the same utteranceId, and
     * stop() clears this field so the same item can be spoken again after a resume.
     */
    private var lastPlayItem: PlayItem? = null

    data class PlayItem(val text: String?, val utteranceId: String?)

    /**
     * The order matters: instance is published first, audioManager and the focus request exist
     * before any play(), and mediaSession is assigned before initMediaSession and the
     * playback-state update read it.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        // Keep a bare MediaPlayer running alongside the media session
        startMediaPlayer()
        NotificationUtils.setupNotificationChannel(this)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioFocusRequest = getFocusRequest(audioFocusChangedListener)
        mediaSession = MediaSessionCompat(this, "tts_read")
        initMediaSession()
        registerAudioReceiver()
        updateMediaSessionPlaybackState(PlaybackStateCompat.STATE_PLAYING)
    }

    private fun initMediaSession() {
        mediaSession.setCallback(object : MediaSessionCompat.Callback() {
            override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
                // Passes every media button event to MediaButtonReceiver with this service as
                // context and returns its result.
                return MediaButtonReceiver.handleIntent(this@TtsReadService, mediaButtonEvent)
            }

        })
        // FLAG_CANCEL_CURRENT replaces any earlier broadcast PendingIntent with the same request
        // code 0.
        mediaSession.setMediaButtonReceiver(
            PendingIntent.getBroadcast(
                this, 0, Intent(Intent.ACTION_MEDIA_BUTTON, null, applicationContext, MediaButtonReceiver::class.java), PendingIntent.FLAG_CANCEL_CURRENT
            )
        )
        mediaSession.isActive = true
    }

    private fun registerAudioReceiver() {
        // A becoming-noisy broadcast, such as audio output switching away from headphones, pauses
        // reading and records whether to resume on the next focus gain.
        audioNoisyReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (TextUtils.equals(intent?.action, AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                    shouldRecoverReading = isPlaying
                    stop()
                }
            }
        }
        val audioNoisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        registerReceiver(audioNoisyReceiver, audioNoisyIntentFilter)
    }

    /**
     * Notification buttons arrive here as service intents.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handleIntent(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * A null intent or an unknown action changes nothing; only the play, pause and navigation
     * branches rebuild the notification.
     */
    private fun handleIntent(intent: Intent?) {
        val action = intent?.action
        var shouldNotify = false
        when (action) {
            "net.evnotec.tools.media.ACTION_PLAY" -> {
                play()
                shouldNotify = true
            }
            "net.evnotec.tools.media.ACTION_PAUSE" -> {
                stop()
                abandonAudioFocus()
                shouldNotify = true
            }
            "net.evnotec.tools.media.ACTION_SET_SPEED" -> {
                // Falls back to 1.0f when the extra is missing.
                val speed = intent!!.getFloatExtra("speed", 1.0f)
                ttsPlayer.setSpeed(speed)
            }
            "net.evnotec.tools.media.ACTION_SET_ENGINE" -> {
                val engine = intent?.getStringExtra("engine")
                ttsPlayer.updateEngine(engine!!)
            }
            "net.evnotec.tools.media.ACTION_NEXT" -> {
                // stop() clears lastPlayItem, so the new item is spoken even if its utteranceId
                // matches the previous one.
                stop()
                // runBlocking waits for the launched coroutine, including the suspending nextItem
                // call and any play(), so the notification built afterwards shows the new item.
                runBlocking {
                    launch {
                        // 获取下一页数据
                        val hasData = ReadSourceManager.nextItem()
                        if (hasData) {
                            play()
                        }
                    }
                }
                shouldNotify = true
            }
            "net.evnotec.tools.media.ACTION_FORWARD" -> {
                // Unlike NEXT and PREVIOUS, this branch neither stops nor calls play(); it only
                // moves within the source.
                runBlocking {
                    launch {
                        ReadSourceManager.forwardItem()
                    }
                }

                shouldNotify = true
            }
            "net.evnotec.tools.media.ACTION_PREVIOUS" -> {
                stop()
                runBlocking {
                    launch {
                        val hasData = ReadSourceManager.previousItem()
                        if (hasData) {
                            play()
                        }
                    }
                }
                shouldNotify = true
            }
            "net.evnotec.tools.media.ACTION_REWIND" -> {
                runBlocking {
                    launch {
                        ReadSourceManager.rewindItem()
                    }
                }
                shouldNotify = true
            }
        }

        if (shouldNotify) {
            startOrUpdateNotification()
        }
    }

    /**
     * Position is reported as 2L and speed as 1.0f every time; only the state argument varies.
     */
    private fun updateMediaSessionPlaybackState(state: Int) {
        mediaSession.setPlaybackState(
            // Bit mask of the supported transport actions
            PlaybackStateCompat.Builder().setActions(
                3670015L
            ).setState(state, 2L, 1.0f).build()
        )

    }

    private fun requestAudioFocus(): Boolean {
        return requestFocus(audioManager, audioFocusRequest)
    }

    private fun abandonAudioFocus() {
        audioFocusRequest?.let { AudioManagerCompat.abandonAudioFocusRequest(audioManager, it) }
    }


    /**
     * Calling startForeground with the same id replaces the shown notification, so this can be
     * called after every state change. Actions are added in the order play/pause (0), next (1) and
     * previous (2); setShowActionsInCompactView(2, 0, 1) therefore shows previous, play/pause and
     * next. The four PendingIntents share request code 0 but differ by action, so each stays
     * distinct.
     */
    fun startOrUpdateNotification() {
        val builder = NotificationCompat.Builder(this, "EvnotecToolsChannel").apply {
            setSmallIcon(R.drawable.exo_notification_small_icon)
            setOngoing(true)
            setContentTitle(ReadSourceManager.getNotificationTitle())
            //设置点击通知指定跳转的页面
            setContentIntent(ReadSourceManager.getPendingIntent())
            if (isPlaying) {
                addAction(
                    R.drawable.exo_icon_pause, getString(R.string.pause), PendingIntent.getService(
                        this@TtsReadService, 0, Intent(this@TtsReadService, TtsReadService::class.java).apply {
                            action = "net.evnotec.tools.media.ACTION_PAUSE"
                        }, PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            } else {
                addAction(
                    R.drawable.exo_icon_play, getString(R.string.play), PendingIntent.getService(
                        this@TtsReadService, 0, Intent(this@TtsReadService, TtsReadService::class.java).apply {
                            action = "net.evnotec.tools.media.ACTION_PLAY"
                        }, PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }
            addAction(
                R.drawable.ic_baseline_skip_next_24,
                getString(ReadSourceManager.nextButtonTextResId()),
                PendingIntent.getService(
                    this@TtsReadService, 0, Intent(this@TtsReadService, TtsReadService::class.java).apply {
                        action = "net.evnotec.tools.media.ACTION_NEXT"
                    }, PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

            addAction(
                R.drawable.ic_baseline_skip_previous_24,
                getString(ReadSourceManager.previousButtonTextResId()),
                PendingIntent.getService(
                    this@TtsReadService, 0, Intent(this@TtsReadService, TtsReadService::class.java).apply {
                        action = "net.evnotec.tools.media.ACTION_PREVIOUS"
                    }, PendingIntent.FLAG_UPDATE_CURRENT
                )
            )


            setStyle(
                androidx.media.app.NotificationCompat.MediaStyle().run {
                    setShowActionsInCompactView(2, 0, 1)
                }
            )
            // Show the notification content on the lock screen
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }
        val notification = builder.build()
        if (BuildVersionUtils.isAtLeastQ()) {
            startForeground(666, notification)
        } else {
            startForeground(666, notification)
        }
    }

    /**
     * If focus is denied or the player is not ready, nothing changes; when the player is not
     * ready, its onInit later sends PLAY again.
     */
    fun play() {
        if (requestAudioFocus() && ttsPlayer.isReady()) {
            isPlaying = true
            ReadSourceManager.notifyPlayStateChanged(true)
            updateMediaSessionPlaybackState(PlaybackStateCompat.STATE_PLAYING)
            playSource()
            // For a non-local engine, completion is reported right after speaking, using
            // lastPlayItem's id, which also runs playSource once more.
            if (!ttsPlayer.isLocalTts()) {
                synthesizeCallback.onComplete(lastPlayItem?.utteranceId)
            }
        }
    }

    /**
     * Speaks the current item only when it is new: if lastPlayItem has id "a" and getPlayItem
     * returns "a", nothing happens; if it returns "b", "b" is spoken. A null text is spoken as an
     * empty string, and a failed speak stops playback and shows a toast.
     */
    private fun playSource() {
        val playItem = ReadSourceManager.getPlayItem()
        if (isPlaying && playItem != null) {
            if (!TextUtils.equals(playItem.utteranceId, lastPlayItem?.utteranceId)) {
                lastPlayItem = playItem
                val result = ttsPlayer.speak(playItem.text ?: "", playItem.utteranceId)
                if (result != TextToSpeech.SUCCESS) {
                    stop()
                    ToastUtils.showShortToast(this, "语音库播放失败")
                }
            }
        }
    }

    /**
     * Does not abandon audio focus; only the PAUSE action and onDestroy do that.
     */
    fun stop() {
        ttsPlayer.stop()
        isPlaying = false
        updateMediaSessionPlaybackState(PlaybackStateCompat.STATE_STOPPED)
        ReadSourceManager.notifyPlayStateChanged(isPlaying)
        lastPlayItem = null
    }

    /**
     * Creates the player only when none exists, so repeated focus gains do not stack instances;
     * releaseMediaPlayer nulls the field so the next start creates a fresh one.
     */
    private fun startMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
            mMediaPlayer?.start()
        }

    }

    private fun releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer?.release()
            mMediaPlayer = null
        }
    }

    /**
     * instance is cleared first so companion helpers stop reaching this service; stop() runs
     * before ttsPlayer.shutdown(), and the receiver is unregistered and then nulled.
     */
    override fun onDestroy() {
        super.onDestroy()
        instance = null
        releaseMediaPlayer()
        stop()
        abandonAudioFocus()
        ttsPlayer.shutdown()
        audioNoisyReceiver?.let {
            unregisterReceiver(it)
            audioNoisyReceiver = null
        }
        mediaSession.release()
        stopForeground(true)
        ReadSourceManager.clearSource()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
