/*
 * Plays one audio item at a time through ExoPlayer for whatever entry PlayerCallback currently
 * holds, and keeps it under a foreground notification and a MediaSessionCompat. Commands arrive as
 * intent actions, either through onStartCommand (the notification buttons) or through the
 * companion's sendAction and togglePlayback, which call the live instance directly. handleIntent
 * first makes sure the service is in the foreground, then dispatches to play, pause, stop, skip,
 * speed or volume. Player changes flow back through PlayerListener, which records isPlaying,
 * rebuilds the notification, tells the dispatcher and updates the session state. The static
 * instance exists only between onCreate and onDestroy, and foregroundStarted decides whether a
 * notification is posted with startForeground or with notify on the same id.
 */
package net.evnotec.tools

import android.app.PendingIntent
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.ui.playMedia
import app.util2.ServiceInitializer
import app.util2.ToastUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.jeremyliao.liveeventbus.LiveEventBus
import net.evnotec.tools.course.ClassPlayActivity
import net.evnotec.tools.read.base.BaseService
import resources.DrawableIds
import resources.PageState
import resources.ResourceIds3
import splitties.systemservices.notificationManager
import utils.AppLog

class MediaPlayService : BaseService() {
    companion object {
        var instance: MediaPlayService? = null
        /**
         * Builds an Intent from the action, applies the caller's extras to it, and hands it
         * straight to handleIntent on the running service. It does not start the service, so the
         * call does nothing before onCreate or after onDestroy.
         */
        fun sendAction(action: String, extrasBuilder: Intent.() -> Unit = {}) {
            instance?.apply {
                val intent = Intent(action)
                intent.extrasBuilder()
                handleIntent(intent)
            }
        }

        /**
         * Chooses pause or play from the isPlaying flag, which only PlayerListener updates. A
         * toggle issued before ExoPlayer has reported a change therefore sees the old value.
         */
        fun togglePlayback() {
            instance ?: return
            if (instance!!.isPlaying) instance?.pausePlayback() else instance?.startPlayback()
        }
    }

    /**
     * Mirrors ExoPlayer's onIsPlayingChanged. It picks the toggle direction and decides whether
     * the notification shows a pause button or a play button.
     */
    private var isPlaying = false
    lateinit var mediaSession: MediaSessionCompat
    private var audioManager: AudioManager? = null
    private val audioAttributes: AudioAttributes =
        AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build()
    /**
     * The player is built lazily, but the log line in onCreate touches it, so in practice it is
     * created during onCreate with music attributes and becoming-noisy handling.
     */
    private val exoPlayer: ExoPlayer by lazy {
        SimpleExoPlayer.Builder(this).build().apply {
            setAudioAttributes(audioAttributes, false)
            setHandleAudioBecomingNoisy(true)
        }
    }
    /**
     * Cached once at construction. logCacheState compares this reference against a fresh
     * getInstance() to show whether the singleton has changed since then.
     */
    private val dispatcher = PlayerCallback.getInstance()
    private val timelineWindow = Timeline.Window()
    /**
     * True once startForeground has run. Later notifications then replace notification 777 through
     * notify instead of starting the foreground again.
     */
    var foregroundStarted = false
    override fun onCreate() {
        super.onCreate()
        // Set before anything else so that companion calls reach this instance as soon as it
        // exists.
        instance = this
        logMessage("onCreate | sourceDispatcher=${System.identityHashCode(dispatcher)} exoPlayer=${System.identityHashCode(exoPlayer)}")
        ServiceInitializer.init(this)
        audioManager = getSystemService(android.content.Context.AUDIO_SERVICE) as AudioManager
        mediaSession = MediaSessionCompat(this, "tts_read").apply {
            setCallback(object : MediaSessionCompat.Callback() {
                // Media button events from the session are forwarded unchanged to
                // MediaButtonReceiver2, and its Boolean result is returned as the callback's
                // result.
                override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
                    return MediaButtonReceiver2.handleMediaButton(this@MediaPlayService, mediaButtonEvent)
                }
            })
            val mediaButtonIntent = Intent(this@MediaPlayService, MediaButtonReceiver2::class.java).apply { action = Intent.ACTION_MEDIA_BUTTON }
            // API 31 and later requires an explicit mutability flag. FLAG_UPDATE_CURRENT lets the
            // same request code 0 reuse and refresh the existing broadcast PendingIntent.
            setMediaButtonReceiver(PendingIntent.getBroadcast(this@MediaPlayService, 0, mediaButtonIntent, if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT))
            isActive = true
        }
        exoPlayer.addListener(PlayerListener())
        // The listener is registered before the player is handed to the dispatcher, so the service
        // also sees state changes that the dispatcher's calls trigger.
        dispatcher.attachPlayer(exoPlayer)
        logCacheState("onCreate after onPlayerInit")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped, emptied and released before the session is released. Clearing
        // instance afterwards makes sendAction and togglePlayback do nothing.
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        exoPlayer.release()
        stopForeground(true)
        mediaSession.release()
        instance = null
        foregroundStarted = false
    }

    inner class PlayerListener : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // The flag is written before startOrUpdateNotification so that the rebuilt
            // notification shows the matching play or pause button.
            this@MediaPlayService.isPlaying = isPlaying
            logMessage("onIsPlayingChanged | isPlaying=$isPlaying playbackState=${exoPlayer.playbackState} dispatcherItem=${dispatcher.getPlayer()?.title}")
            startOrUpdateNotification()
            dispatcher.onIsPlayingChanged(isPlaying)
            // Any state that is not playing, paused included, is reported to the session as
            // STATE_STOPPED.
            updatePlaybackState(if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_STOPPED)
        }

        override fun onPlayerError(error: PlaybackException) {
            updatePlaybackState(PlaybackStateCompat.STATE_ERROR)
            error.printStackTrace()
            logMessage("onPlayerError | code=${error.errorCode} message=${error.message}", error)
            // Only error code 0 gets the first message; every other code falls back to the generic
            // one.
            val msg = if (error.errorCode == 0) {
                "无法播放所请求的资源"
            } else {
                "播放失败,未知错误"
            }
            ToastUtils.showToast(this@MediaPlayService, msg)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logMessage("onStartCommand | action=${intent?.action} extras=${intent?.extras}")
        handleIntent(intent)
        // Whatever the action, the base class's return value decides the restart behaviour.
        return super.onStartCommand(intent, flags, startId)
    }

    private fun handleIntent(intent: Intent?) {
        val action = intent?.action
        val currentItem = dispatcher.getPlayer()
        // Runs before the action is handled and for every action, unknown ones included, so the
        // service is in the foreground before any playback work starts.
        ensureForeground(action, currentItem)
        logMessage("handleIntent | action=$action playbackState=${exoPlayer.playbackState} isPlaying=$isPlaying item=${currentItem?.title} position=${currentItem?.timestamp}")
        logCacheState("handleIntent")
        when (action) {
            "net.evnotec.tools.media.ACTION_PLAY" -> {
                logMessage("handleIntent -> ACTION_PLAY")
                startPlayback()
            }

            "net.evnotec.tools.media.ACTION_PAUSE" -> {
                logMessage("handleIntent -> ACTION_PAUSE")
                pausePlayback()
            }

            "net.evnotec.tools.media.ACTION_STOP" -> {
                // The non-null assertion holds here because a matched action means intent?.action
                // was non-null. The same holds for the speed and volume branches.
                val reset = intent!!.getBooleanExtra("reset", false)
                logMessage("handleIntent -> ACTION_STOP reset=$reset")
                stopPlayback(reset)
            }

            "net.evnotec.tools.media.ACTION_NEXT" -> {
                logMessage("handleIntent -> ACTION_NEXT")
                skipToNext()
            }

            "net.evnotec.tools.media.ACTION_PREVIOUS" -> {
                logMessage("handleIntent -> ACTION_PREVIOUS")
                skipToPrevious()
            }

            "net.evnotec.tools.media.ACTION_SET_SPEED" -> {
                // A missing extra defaults to 1f, so an intent with no speed resets playback to
                // normal speed.
                val speed = intent!!.getFloatExtra("speed", 1f)
                logMessage("handleIntent -> ACTION_SET_SPEED speed=$speed")
                exoPlayer.playbackParameters = PlaybackParameters(speed)
            }

            "net.evnotec.tools.media.ACTION_SET_VOLUME" -> {
                // A missing extra defaults to the player's current volume, so such an intent
                // leaves the volume unchanged.
                val volume = intent!!.getFloatExtra("volume", exoPlayer.volume)
                logMessage("handleIntent -> ACTION_SET_VOLUME volume=$volume")
                exoPlayer.volume = volume
            }

            else -> logMessage("handleIntent -> unknown action=$action")
        }
    }

    /**
     * Loads media only when the dispatcher's URL differs from the loaded mediaId. Otherwise it
     * recovers an idle or ended player and resumes. Example: after stopPlayback(false) the same
     * URL is still loaded and the state is IDLE, so the player is prepared and seeks to the item's
     * saved timestamp.
     */
    private fun startPlayback() {
        val currentItem = dispatcher.getPlayer() ?: run {
            logMessage("play | no current item")
            return
        }
        val url = currentItem.url ?: run {
            logMessage("play | missing url item=${currentItem.title}")
            return
        }

        val currentMedia = exoPlayer.currentMediaItem?.mediaId
        val localUri = runCatching { Uri.parse(url) }.getOrNull()
        // When parsing yields null, the scheme is null and both equality checks are false. Such a
        // URL takes the local branch and is rejected there.
        val isWebSource = localUri?.scheme.equals("http", true) || localUri?.scheme.equals("https", true)

        logMessage("play | item=${currentItem.title} url=$url currentMediaId=$currentMedia playbackState=${exoPlayer.playbackState} isHttp=$isWebSource")

        if (!TextUtils.equals(url, currentMedia)) {
            if (exoPlayer.isPlaying) {
                logMessage("play | switching media -> pause current")
                pausePlayback()
            }

            if (isWebSource) {
                // 线上：交给 MediaPlayerHelper 处理后直接返回
                logMessage("play | playWebSource position=${currentItem.timestamp}")
                // This branch returns here and never reaches exoPlayer.play() below. Whatever
                // starts the player is left to playMedia.
                exoPlayer.playMedia(url)
                exoPlayer.seekTo(currentItem.timestamp)
                return
            } else {
                // 本地：直接 setMediaItem + prepare
                if (localUri == null) {
                    logMessage("play | invalid uri $url")
                    return
                }
                val item = MediaItem.Builder()
                    .setUri(localUri)
                    .setMediaId(url)
                    .setMediaMetadata(
                        MediaMetadata.Builder().apply {
                            if (!currentItem.title.isNullOrEmpty())
                                setTitle(currentItem.title)
                        }.build()
                    )
                    .build()
                exoPlayer.setMediaItem(item)
                exoPlayer.prepare()
                // Seeks after prepare, to the position the dispatcher's item last recorded.
                exoPlayer.seekTo(currentItem.timestamp)
                logMessage("play | setMediaItem local position=${currentItem.timestamp}")
            }
        } else if (exoPlayer.playbackState == Player.STATE_IDLE) {
            logMessage("play | restart idle item")
            exoPlayer.prepare()
            // Reached after stopPlayback(false), which keeps the media item, so only prepare and a
            // seek back to the saved position are needed.
            exoPlayer.seekTo(exoPlayer.currentWindowIndex, currentItem.timestamp)
        } else if (exoPlayer.playbackState == Player.STATE_ENDED) {
            logMessage("play | restart ended item")
            // On an ended item, C.TIME_UNSET seeks to the window's default position, so playback
            // restarts instead of staying at the end.
            exoPlayer.seekTo(exoPlayer.currentWindowIndex, C.TIME_UNSET)
        }
        logMessage("play | start playback")
        exoPlayer.play()
    }

    private fun pausePlayback() {
        logMessage("pause | exoState=${exoPlayer.playbackState} isPlaying=${exoPlayer.isPlaying}")
        exoPlayer.pause()
    }

    private fun stopPlayback(reset: Boolean) {
        logMessage("stop | reset=$reset exoState=${exoPlayer.playbackState}")
        logCacheState("stop")
        exoPlayer.stop()
        // With reset, the media item is removed, so the next play sees a null mediaId, finds it
        // different from the URL and loads the item again.
        if (reset) exoPlayer.clearMediaItems()
        stopForeground(true)
        // Cleared so that the next intent runs ensureForeground again and re-enters the
        // foreground.
        foregroundStarted = false
    }

    private fun skipToNext() {
        // Skipping only posts +1 on the course_switch bus. The service changes nothing itself and
        // plays the new item once it is asked to play again.
        LiveEventBus.get<Int>("course_switch").post(1)
    }

    private fun skipToPrevious() {
        LiveEventBus.get<Int>("course_switch").post(-1)
    }

    /**
     * Publishes the given state together with the player's current position and a fixed speed of
     * 1.
     */
    private fun updatePlaybackState(state: Int) {
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(3670015L)
                .setState(state, exoPlayer.currentPosition, 1f)
                .build()
        )
    }

    /**
     * Tries the full media notification first. If the dispatcher has no item, it still starts the
     * foreground, using a plain placeholder with the same id 777 that a later
     * startOrUpdateNotification replaces.
     */
    private fun ensureForeground(triggerAction: String?, playItem: PageState?) {
        if (foregroundStarted) return
        if (startOrUpdateNotification()) {
            logMessage("ensureForeground | started via dispatcher action=$triggerAction")
            return
        }
        // With no item, the placeholder falls back to a resource string for its title.
        val contentTitle = playItem?.title ?: getString(ResourceIds3.read_notice_find_new_tts)
        val foregroundNotification = NotificationCompat.Builder(this, "EvnotecToolsChannel")
            .setSmallIcon(com.google.android.exoplayer2.ui.R.drawable.exo_notification_small_icon)
            .setContentTitle(contentTitle)
            .setContentText(getString(ResourceIds3.read_action_play))
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
        startForeground(777, foregroundNotification)
        foregroundStarted = true
        logMessage("ensureForeground | placeholder started action=$triggerAction title=$contentTitle")
    }

    private fun logMessage(message: String, throwable: Throwable? = null) {
        // Each message is prefixed with the calling thread's name. When a throwable is given, only
        // its localized message is logged, at error level.
        val text = "[${Thread.currentThread().name}] $message"
        if (throwable == null) {
            AppLog.debug("ReadingBgm", text)
        } else {
            AppLog.e("ReadingBgm", "$text | error=${throwable.localizedMessage}")
        }
    }

    private fun logCacheState(note: String) {
        val cachedHash = System.identityHashCode(dispatcher)
        val current = PlayerCallback.getInstance()
        val currentHash = System.identityHashCode(current)
        logMessage("$note | cached=$cachedHash current=$currentHash same=${dispatcher === current}")
    }


    /**
     * Returns false and posts nothing when the dispatcher has no current item. Otherwise it builds
     * the media-style notification, posts it under id 777, and returns true. It runs on every
     * isPlaying change as well as from ensureForeground.
     */
    private fun startOrUpdateNotification(): Boolean {
        val currentItem = dispatcher.getPlayer() ?: run {
            logMessage("startOrUpdateNotification | no current item")
            return false
        }
        logMessage("startOrUpdateNotification | isPlaying=$isPlaying item=${currentItem.title} dispatcherSame=${dispatcher === PlayerCallback.getInstance()}")
        val notificationBuilder = NotificationCompat.Builder(this, "EvnotecToolsChannel")
            .setSmallIcon(com.google.android.exoplayer2.ui.R.drawable.exo_notification_small_icon)
            .setContentTitle(currentItem.title)
            .setOngoing(true)

        val intent = Intent(this, ClassPlayActivity::class.java)
        intent.action = "activity"
        // Every PendingIntent here uses request code 0. They stay distinct because their intents
        // differ by target or action, and FLAG_UPDATE_CURRENT refreshes any one that already
        // exists.
        val pendingIntent =
            PendingIntent.getActivity(
                this,
                0,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else PendingIntent.FLAG_UPDATE_CURRENT
            )
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
        notificationBuilder.setAutoCancel(true)
        // 根据音乐播放状态动态更新播放、暂停按钮
        if (isPlaying) {
            val pauseIntent = Intent(this, MediaPlayService::class.java)
            pauseIntent.action = "net.evnotec.tools.media.ACTION_PAUSE"
            val pauseActionIntent = PendingIntent.getService(
                this,
                0,
                pauseIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else PendingIntent.FLAG_UPDATE_CURRENT
            )
            val pauseAction = NotificationCompat.Action(
                DrawableIds.ic_pause,
                getString(ResourceIds3.read_action_pause),
                pauseActionIntent
            )
            notificationBuilder.addAction(pauseAction)
        } else {
            val playIntent = Intent(this, MediaPlayService::class.java)
            playIntent.action = "net.evnotec.tools.media.ACTION_PLAY"
            val playActionIntent = PendingIntent.getService(
                this,
                0,
                playIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else PendingIntent.FLAG_UPDATE_CURRENT
            )
            val playAction = NotificationCompat.Action(
                DrawableIds.ic_play,
                getString(ResourceIds3.read_action_play),
                playActionIntent
            )
            notificationBuilder.addAction(playAction)
        }
        // 上一曲按钮
        val previousIntent = Intent(this, MediaPlayService::class.java)
        previousIntent.action = "net.evnotec.tools.media.ACTION_PREVIOUS"
        val previousActionIntent = PendingIntent.getService(
            this,
            0,
            previousIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else PendingIntent.FLAG_UPDATE_CURRENT
        )
        val previousAction = NotificationCompat.Action(
            DrawableIds.ic_previous,
            getString(ResourceIds3.read_action_previous),
            previousActionIntent
        )
        notificationBuilder.addAction(previousAction)

        // 下一曲按钮
        val nextIntent = Intent(this, MediaPlayService::class.java)
        nextIntent.action = "net.evnotec.tools.media.ACTION_NEXT"
        val nextActionIntent = PendingIntent.getService(
            this,
            0,
            nextIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )
        val nextAction = NotificationCompat.Action(
            DrawableIds.ic_next,
            getString(ResourceIds3.read_action_next),
            nextActionIntent
        )
        notificationBuilder.addAction(nextAction)
        notificationBuilder.setStyle(
            androidx.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(
                    2,
                    0,
                    1
                )
        )
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        val notification = notificationBuilder.build()
        // Once the service is in the foreground, posting again under the same id only updates the
        // notification. The first call starts the foreground and sets the flag.
        if (foregroundStarted) {
            notificationManager.notify(777, notification)
        } else {
            startForeground(777, notification)
            foregroundStarted = true
        }
        return true
    }

}
