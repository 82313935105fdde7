/*
 * Every controller call edits the Playlist. When a song is chosen, play() loads it as one media
 * item, starts a half-second loop that feeds the position to the CUE boundary check and
 * republishes the state, and records the song as recently played. publishPlayerState alone builds
 * the snapshot, and it also refreshes the media session. The player's ended state and the boundary
 * trigger both lead to onSongEnded, which either honours a stop-after-song timer or advances.
 * Pausing, stopping and destruction save the state, and resume() on an empty queue restores it.
 */
package net.evnotec.tools.music.playback

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import app.core.FilterSettingsStore
import app.db.entity.toEntity
import app.db.entity.toPlaybackState
import app.filter.MusicRepository
import app.filter.RecentPlayRepository
import app.filter.SkipPreferences
import app.model.PlaybackStateSnapshot
import app.model.Song2
import app.music.injection.BoundaryTrigger
import app.music.injection.PlayMode
import app.music.injection.PlaybackMath
import app.music.injection.Playlist
import app.music.player.MusicPlayerController
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.tencent.mars.xlog.Log
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import net.evnotec.tools.R

/**
 * The local music player: one ExoPlayer over the queue kept by [Playlist] (sequential, shuffle or
 * repeat one), a media session for the media buttons, a foreground notification, the sleep timer
 * (minutes or the end of the current song), CUE tracks cut at their bounds, and the recently played
 * list and last playback state written to music.db (a fresh service resumes from it). Screens bind
 * to it and drive it through [MusicPlayerController]; its state is [getPlaybackState].
 */
@AndroidEntryPoint
class MusicPlaybackService : Hilt_MusicPlaybackService(), MusicPlayerController {

    lateinit var musicRepository: MusicRepository
    lateinit var playbackSkipPreferences: SkipPreferences
    lateinit var playbackStateDao: FilterSettingsStore
    lateinit var recentPlayRepository: RecentPlayRepository

    /** The song whose cover is being loaded for the notification. */
    var artworkSongId: Long? = null
    /**
     * play() clears it so a new song never shows the previous cover; updateNotification uses it as
     * the large icon.
     */
    var artworkBitmap: Bitmap? = null
    val artworkSize: Int = 256
    internal var artworkTarget: ArtworkTarget? = null

    /**
     * The main dispatcher keeps every player call on the thread the player was built on.
     * SupervisorJob stops one failed child from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val playlist = Playlist()
    private lateinit var player: ExoPlayer
    private lateinit var session: MediaSessionCompat
    private val sleepTimer = SleepTimer(scope, SleepTimerExpiredCallback(this))
    /**
     * Set by setSleepTimer, and cleared by cancelSleepTimer or when onSongEnded honours it.
     */
    private var stopAfterCurrentSong = false
    /**
     * Its callback is onSongEnded, the same path as the player reaching the end of a file; the
     * progress loop feeds it positions.
     */
    private val boundary = BoundaryTrigger { onSongEnded() }
    private var progressJob: Job? = null
    private val binder = LocalBinder()

    private val state = MutableStateFlow(
        PlaybackStateSnapshot(null, false, 0L, emptyList(), -1, PlayMode.SEQUENTIAL, 1.0f, SleepTimerState.createDefault()),
    )

    inner class LocalBinder : Binder() {
        val service: MusicPlaybackService get() = this@MusicPlaybackService
    }

    override fun onCreate() {
        super.onCreate()
        player = ExoPlayer.Builder(this).build().apply {
            // Passing true hands audio focus to the player, so it pauses or ducks when another app
            // takes focus.
            setAudioAttributes(
                AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(),
                true,
            )
            addListener(playerListener)
        }
        session = MediaSessionCompat(this, "music_playback").apply {
            setCallback(sessionCallback)
            isActive = true
        }
        sessionToken = session.sessionToken
        scope.launch { sleepTimer.state.collect(StatusCollector(this@MusicPlaybackService)) }
    }

    /**
     * Media browser clients get the browser binding; every other bind gets LocalBinder.
     */
    override fun onBind(intent: Intent?): IBinder? =
        if (intent?.action == MediaBrowserServiceCompat.SERVICE_INTERFACE) super.onBind(intent) else binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The notification's play/pause action arrives as ACTION_TOGGLE. Anything else, such as a
        // media button, goes to the session, which calls sessionCallback. Not sticky, so a killed
        // service isn't restarted without a new intent.
        if (intent?.action == ACTION_TOGGLE) togglePlayPause() else MediaButtonReceiver.handleIntent(session, intent)
        return START_NOT_STICKY
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) =
        BrowserRoot(ROOT_ID, null)

    /**
     * Browsing is answered with an empty list; playback is driven only through the session and the
     * binder.
     */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(mutableListOf())
    }

    override fun onDestroy() {
        // Saved first, while the player and queue still hold the state. Its writes run under
        // NonCancellable, which detaches them from scope, so the scope.cancel() below doesn't stop
        // them.
        saveState()
        progressJob?.cancel()
        player.release()
        session.release()
        scope.cancel()
        super.onDestroy()
    }

    // region controller

    override fun getPlaybackState(): StateFlow<PlaybackStateSnapshot> = state.asStateFlow()

    override fun setPlaylist(items: List<Song2>, startIndex: Int) {
        playlist.replaceSongs(items, startIndex)?.let { play(it) }
    }

    override fun playItem(item: Song2) {
        // A song already in the queue is jumped to. Otherwise it goes right after the current one:
        // [A, B, C] playing A becomes [A, D, B, C] playing D, and on an empty queue (index -1) the
        // song goes in at 0.
        val index = playlist.songs.indexOfFirst { it.id == item.id }
        if (index >= 0) {
            playlist.replaceSongs(playlist.songs, index)
        } else {
            playlist.addSong(playlist.currentIndex + 1, item)
            playlist.replaceSongs(playlist.songs, playlist.currentIndex + 1)
        }
        playlist.getCurrentSong()?.let { play(it) }
    }

    override fun enqueueItem(item: Song2) {
        // A song already queued, matched by id, is ignored. On an empty queue the first enqueued
        // song starts playback.
        if (playlist.songs.any { it.id == item.id }) return
        playlist.addSong(playlist.songs.size, item)
        if (playlist.currentIndex < 0) {
            setPlaylist(playlist.songs, 0)
        } else {
            publishPlayerState()
        }
    }

    override fun playUri(uri: Uri) {
        // A last segment "primary:Music/a.mp3" gives the name "a.mp3", the title "a" and the
        // format "mp3"; a name without a dot gives an empty format. The id is the hash of the URI
        // string, so the same URI always gets the same id.
        val name = uri.lastPathSegment?.substringAfterLast('/') ?: uri.toString()
        val song = Song2(
            id = uri.toString().hashCode().toLong(), title = name.substringBeforeLast('.'), artist = "",
            duration = 0L, path = uri.toString(), folderName = "", folderPath = "", dateAdded = 0L, size = 0L,
            mimeType = contentResolver.getType(uri) ?: "audio/*", format = name.substringAfterLast('.', ""),
            dataPath = uri.toString(),
        )
        setPlaylist(listOf(song), 0)
    }

    override fun pause() {
        player.pause()
        saveState()
    }

    override fun resume() {
        // A fresh service has no queue, so resume loads the saved one instead; loading runs
        // asynchronously and starts playback itself.
        if (playlist.getCurrentSong() == null) {
            scope.launch { restoreState() }
            return
        }
        // After stop() or an error the player is idle and must be prepared again before it can
        // play.
        if (player.playbackState == Player.STATE_IDLE) player.prepare()
        player.play()
    }

    override fun togglePlayPause() {
        if (player.isPlaying) pause() else resume()
    }

    override fun skipToNext() {
        // userRequest is true for a skip and false for the automatic advance in onSongEnded.
        playlist.next(userRequest = true)?.let { play(it) }
    }

    override fun skipToPrevious() {
        playlist.previous()?.let { play(it) }
    }

    override fun seekTo(positionMs: Long) {
        // Callers pass a position within the song, and a CUE track adds its start: 30000 in a
        // track starting at 120000 seeks the file to 150000. Negative positions become 0.
        val start = playlist.getCurrentSong()?.cueTrack?.startTime ?: 0L
        player.seekTo(start + positionMs.coerceAtLeast(0L))
        publishPlayerState()
    }

    override fun seekBackward(seconds: Int) {
        seekTo(PlaybackMath.INSTANCE.differenceAtLeastZero(songPosition(), seconds * 1000L))
    }

    override fun seekForward(seconds: Int) {
        val duration = playlist.getCurrentSong()?.duration ?: 0L
        seekTo(PlaybackMath.INSTANCE.addCapped(songPosition(), duration, seconds * 1000L))
    }

    override fun stop() {
        player.stop()
        saveState()
        // Removes the notification together with foreground status; resume() prepares the idle
        // player again.
        stopForeground(STOP_FOREGROUND_REMOVE)
        publishPlayerState()
    }

    override fun setPlaybackSpeed(speed: Float) {
        player.setPlaybackSpeed(speed)
        publishPlayerState()
    }

    /** [mode] is a [PlayMode] ordinal; [shuffle] picks shuffle over it. */
    override fun setRepeatMode(mode: Int, shuffle: Boolean) {
        // mode must be a valid PlayMode ordinal, or entries[mode] throws.
        playlist.setMode(if (shuffle) PlayMode.SHUFFLE else PlayMode.entries[mode])
        publishPlayerState()
    }

    override fun setShuffleEnabled(enabled: Boolean) {
        playlist.setMode(if (enabled) PlayMode.SHUFFLE else PlayMode.SEQUENTIAL)
        publishPlayerState()
    }

    /**
     * With [finishCurrentSongBeforeStop], playback stops at the end of the song that is playing when
     * the timer runs out (with no minutes, at the end of this song).
     */
    override fun setSleepTimer(minutes: Int, finishCurrentSongBeforeStop: Boolean) {
        // The flag is set at once, but startTimer runs in a coroutine that is dispatched after
        // this call returns. The state published just below therefore still shows the old timer.
        stopAfterCurrentSong = finishCurrentSongBeforeStop
        scope.launch { sleepTimer.startTimer(minutes) }
        publishPlayerState()
    }

    override fun cancelSleepTimer() {
        stopAfterCurrentSong = false
        scope.launch { sleepTimer.cancel() }
    }

    // endregion

    fun setPlayMode(mode: PlayMode) {
        playlist.setMode(mode)
        publishPlayerState()
    }

    internal fun onSleepTimerExpired() {
        // With stop-after-song set, playback goes on here. onSongEnded pauses at the end of the
        // song once the timer reports inactive.
        if (!stopAfterCurrentSong) pause()
        publishPlayerState()
    }

    internal fun toSleepTimerState(status: SleepTimer.Status): SleepTimerState {
        val remaining = status.remainingMillis
        val label = if (status.isActive && remaining != null) {
            // 125500 ms left gives 125 s and "02:05". Minutes are not capped, so 3725000 ms shows
            // "62:05".
            val seconds = remaining / 1000
            "%02d:%02d".format(seconds / 60, seconds % 60)
        } else {
            null
        }
        return SleepTimerState(
            isActive = status.isActive,
            endTimeMillis = status.endTimeMillis,
            remainingMillis = remaining,
            presets = SleepTimer.PRESETS,
            remainingLabel = label,
            isWaitingForCurrentSongEnd = stopAfterCurrentSong,
        )
    }

    /** Publishes what is playing now; [sleepTimerStateOverride] carries a fresh timer tick. */
    internal fun publishPlayerState(
        sleepTimerStateOverride: SleepTimerState? = null,
        closeExpandedPlayer: Boolean = false,
    ) {
        // The override saves rereading the timer state when a tick has just delivered a fresh one.
        val timer = sleepTimerStateOverride ?: toSleepTimerState(sleepTimer.state.value)
        state.value = PlaybackStateSnapshot(
            currentSong = playlist.getCurrentSong(),
            isPlaying = player.isPlaying,
            position = songPosition(),
            queue = playlist.songs.map { it.id },
            queueIndex = playlist.currentIndex,
            playMode = playlist.mode,
            playbackSpeed = player.playbackParameters.speed,
            sleepTimerState = timer,
        )
        updateSession()
    }

    fun updateNotification() {
        // Nothing is shown until a song is current.
        val song = playlist.getCurrentSong() ?: return
        val manager = getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing id only updates its name. Low importance
            // makes the notification silent.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.music_playback_channel), NotificationManager.IMPORTANCE_LOW))
        }
        val playing = player.isPlaying
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.exo_notification_small_icon)
            .setContentTitle(song.title)
            .setContentText(song.artist)
            .setLargeIcon(artworkBitmap)
            .setOngoing(playing)
            .setContentIntent(packageManager.getLaunchIntentForPackage(packageName)?.let {
                android.app.PendingIntent.getActivity(this, 0, it, android.app.PendingIntent.FLAG_IMMUTABLE)
            })
            .addAction(
                if (playing) R.drawable.exo_icon_pause else R.drawable.exo_icon_play,
                getString(if (playing) R.string.music_pause else R.string.music_play),
                android.app.PendingIntent.getService(
                    this, 0, Intent(this, MusicPlaybackService::class.java).setAction(ACTION_TOGGLE), android.app.PendingIntent.FLAG_IMMUTABLE,
                ),
            )
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(session.sessionToken).setShowActionsInCompactView(0))
            .build()
        // While playing, the service is kept in the foreground. When paused, the same notification
        // id is updated without foreground status, and setOngoing(false) lets the user swipe it
        // away.
        if (playing) startForeground(NOTIFICATION_ID, notification) else manager.notify(NOTIFICATION_ID, notification)
    }

    private fun play(song: Song2) {
        val item = MediaItem.fromUri(song.dataPath ?: song.path)
        // The boundary gets the new track's bounds before playback starts, so the first progress
        // check already uses them.
        boundary.setSource(song.cueTrack)
        artworkSongId = song.id
        artworkBitmap = null
        player.setMediaItem(item, song.cueTrack?.startTime ?: 0L)
        player.prepare()
        player.play()
        publishPlayerState()
        updateNotification()
        startProgress()
        recordRecent()
    }

    /** Position within the current song (a CUE track counts from its own start). */
    private fun songPosition(): Long {
        val start = playlist.getCurrentSong()?.cueTrack?.startTime ?: 0L
        // A player at 150000 in a track starting at 120000 gives 30000; before the track's start
        // it stays 0.
        return (player.currentPosition - start).coerceAtLeast(0L)
    }

    private fun onSongEnded() {
        // Stops only once the timer is no longer active; while the timer still runs, a song end
        // just advances.
        if (stopAfterCurrentSong && !sleepTimer.state.value.isActive) {
            stopAfterCurrentSong = false
            player.pause()
            publishPlayerState()
            saveState()
            return
        }
        // When next returns null, nothing new is loaded and the player stays where it ended.
        playlist.next(userRequest = false)?.let { play(it) }
    }

    private fun startProgress() {
        // Only one loop runs at a time. It keeps going while paused and ends at the next play or
        // when scope is cancelled.
        progressJob?.cancel()
        progressJob = scope.launch {
            while (true) {
                boundary.checkPosition(player.currentPosition)
                publishPlayerState()
                delay(500L)
            }
        }
    }

    private fun recordRecent() {
        val song = playlist.getCurrentSong() ?: return
        val position = songPosition()
        val songs = playlist.songs
        val index = playlist.currentIndex
        // Song, position and queue are read before launching, so the write uses this moment's
        // values even if playback moves on. NonCancellable keeps the write alive past
        // scope.cancel(), and a failure is logged, not thrown.
        scope.launch(NonCancellable) {
            runCatching { recordRecentPlay(song, position, this@MusicPlaybackService, songs, index) }
                .onFailure { Log.e(TAG, "recent play not saved: ${it.message}") }
        }
    }

    private fun saveState() {
        // With no current song nothing is written, so an empty service never replaces the last
        // saved state.
        if (playlist.getCurrentSong() == null) return
        // Published first so the saved snapshot holds the current position.
        publishPlayerState()
        val snapshot = state.value
        recordRecent()
        scope.launch(NonCancellable) {
            runCatching { playbackStateDao.save(snapshot.toEntity()) }
                .onFailure { Log.e(TAG, "playback state not saved: ${it.message}") }
        }
    }

    /** A fresh service plays on from the queue, song and position that [saveState] last wrote, once the library has its songs. */
    private suspend fun restoreState() {
        val saved = playbackStateDao.getState()?.toPlaybackState() ?: return
        // Suspends until the library reports songs; if it never does, the restore waits until the
        // scope is cancelled.
        musicRepository.songsFlow.first { it.isNotEmpty() }
        val songs = musicRepository.getSongsByIds(saved.queue)
        // Gives up if none of the saved songs exist any more, or if something started playing
        // during the wait.
        if (songs.isEmpty() || playlist.getCurrentSong() != null) return
        playlist.setMode(saved.playMode)
        player.setPlaybackSpeed(saved.playbackSpeed)
        // A saved queue [5, 9, 7] at index 1 looks for song 9 among the loaded songs; if song 9 is
        // gone, the queue starts at 0.
        setPlaylist(songs, songs.indexOfFirst { it.id == saved.queue.getOrNull(saved.queueIndex) }.coerceAtLeast(0))
        // The saved position is song-relative, so seekTo adds the CUE start back.
        seekTo(saved.position)
    }

    private fun updateSession() {
        val snapshot = state.value
        val song = snapshot.currentSong
        session.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song?.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song?.artist)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song?.duration ?: 0L)
                .build(),
        )
        // The actions tell controllers which commands sessionCallback answers; position and speed
        // come from the snapshot.
        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
                        PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SEEK_TO,
                )
                .setState(
                    if (snapshot.isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                    snapshot.position,
                    snapshot.playbackSpeed,
                )
                .build(),
        )
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Only a file's natural end arrives here; CUE track ends come through the boundary
            // trigger.
            if (playbackState == Player.STATE_ENDED) onSongEnded()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) failedSongs = 0
            publishPlayerState()
            updateNotification()
        }

        override fun onPlayerError(error: PlaybackException) {
            // A song that can't be read is skipped; the queue goes on with the next one.
            Log.e(TAG, "cannot play ${playlist.getCurrentSong()?.path}: ${error.errorCodeName}")
            // Counts failures in a row. With three unreadable songs, the first two are skipped and
            // the third resets the count and stops trying, so a queue where nothing plays is never
            // cycled forever.
            failedSongs++
            if (failedSongs < playlist.songs.size) {
                playlist.next(userRequest = true)?.let { play(it) }
            } else {
                failedSongs = 0
                publishPlayerState()
            }
        }
    }
    /**
     * Songs that failed since something last played; only playerListener reads and writes it.
     */
    private var failedSongs = 0

    /**
     * Transport controls from the session map one to one onto the controller methods.
     */
    private val sessionCallback = object : MediaSessionCompat.Callback() {
        override fun onPlay() = resume()
        override fun onPause() = pause()
        override fun onSkipToNext() = skipToNext()
        override fun onSkipToPrevious() = skipToPrevious()
        override fun onStop() = stop()
        override fun onSeekTo(pos: Long) = seekTo(pos)
    }

    companion object {
        private const val TAG = "MusicPlaybackService"
        private const val ROOT_ID = "music_root"
        private const val CHANNEL_ID = "music_playback"
        private const val NOTIFICATION_ID = 778
        /**
         * The notification's play/pause action sends this to onStartCommand.
         */
        private const val ACTION_TOGGLE = "net.evnotec.tools.music.TOGGLE"
    }
}
