/*
 * A singleton that runs one looping ExoPlayer for background music under book listening, and holds
 * the loaded track list, the persisted config and a ducking flag as shared state.
 * ensureInitialized must run first: it loads tracks and config from BgmRepository, normalizes
 * them, builds the player and registers for ListeningBook play-state callbacks. Every public entry
 * point except stopIfActive calls it. Public setters change the config, save it through
 * BgmRepository, then start or stop playback. While reading plays or buffers, the music starts and
 * is lowered; on pause or stop its volume is restored and the player paused. A custom track whose
 * Uri can no longer be opened is removed, and the selection goes back to "calm_focus".
 */
package app.listening.bgm

import android.content.Context
import android.net.Uri
import android.support.v4.media.session.PlaybackStateCompat
import app.util2.ToastUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import net.evnotec.tools.read.model.ListeningBook
import resources.ResourceIds3
import utils.AppLog

/**
 * 听书背景音乐控制中心，协调播放与音量。
 */
object ReadingBgmController : ListeningBook.ListeningBookCallback {
    /**
     * Assigned only in ensureInitialized, so helpers that reach BgmRepository or the content
     * resolver need initialization first.
     */
    private lateinit var appContext: Context
    /**
     * Set true only as the last step of setup, so if an earlier step throws, the next call runs
     * the whole setup again.
     */
    private var initialized = false
    private var player: ExoPlayer? = null
    private var config = ListeningBookBgmConfig()
    private var tracks: List<ListeningBookBgmTrack> = emptyList()
    /**
     * True while the reading voice plays and the music sits at duckVolume; every volume write
     * checks it to choose the ducked or the full level.
     */
    private var ducking = false

    fun ensureInitialized(context: Context) {
        if (initialized) {
            logPlayback("ensureInitialized skip (already initialized)")
            return
        }
        logPlayback("ensureInitialized start")
        appContext = context.applicationContext
        // Tracks must be loaded before normalizeConfig, which checks the saved trackId against
        // them.
        reloadTracks()
        config = normalizeConfig(BgmRepository.loadConfig(appContext))
        ensurePlayer()
        // The player exists by now, so this loads the chosen track's media item; nothing sounds
        // yet because playWhenReady is false.
        selectTrackInternal(config.trackId, updateSelection = false)
        player?.volume = config.volume
        ListeningBook.addCallback(this)
        initialized = true
        logPlayback("ensureInitialized done | enabled=${config.enabled} volume=${config.volume} track=${config.trackId} tracks=${tracks.size}")
    }

    fun getConfig(context: Context): ListeningBookBgmConfig {
        ensureInitialized(context)
        logPlayback("getConfig | enabled=${config.enabled} volume=${config.volume} track=${config.trackId}")
        return config
    }

    fun getTracks(context: Context): List<ListeningBookBgmTrack> {
        ensureInitialized(context)
        logPlayback("getTracks | count=${tracks.size}")
        return tracks
    }

    fun setEnabled(context: Context, enabled: Boolean) {
        ensureInitialized(context)
        // An unchanged value returns early, so nothing is saved and playback is left as it is.
        if (config.enabled == enabled) {
            logPlayback("enable ignored | already=${config.enabled}")
            return
        }
        logPlayback("enable change | from=${config.enabled} to=$enabled")
        config = config.copy(enabled = enabled)
        persistConfig()
        if (enabled) {
            logPlayback("enable -> startPlayback")
            startPlayback()
        } else {
            logPlayback("enable -> stopPlayback reset=true")
            // reset=true also clears the media items; enabling again reloads the item, because
            // startPlayback compares Uris.
            stopPlayback(reset = true)
        }
    }

    /**
     * force skips the reading-state check, and allowWhenDisabled skips the enabled check and is
     * also passed on to startPlayback as force. With the defaults, music starts only if it is
     * enabled and reading is PLAYING or BUFFERING.
     */
    fun ensureAutoStart(context: Context, force: Boolean = false, allowWhenDisabled: Boolean = false) {
        ensureInitialized(context)
        if (!config.enabled && !allowWhenDisabled) {
            logPlayback("ensureAutoStart skip | enabled=false")
            return
        }
        if (!force) {
            val readingState = ListeningBook.playingState.get()
            if (readingState != PlaybackStateCompat.STATE_PLAYING && readingState != PlaybackStateCompat.STATE_BUFFERING) {
                logPlayback("ensureAutoStart skip | reading state=$readingState")
                return
            }
        }
        // Only the log message differs; startPlayback runs in both cases.
        if (player?.isPlaying == true) {
            logPlayback("ensureAutoStart -> player already playing (reinforcing play)")
        } else {
            logPlayback("ensureAutoStart -> player not playing")
        }
        startPlayback(force = allowWhenDisabled)
    }

    /**
     * This does not call ensureInitialized, so it never creates the player; it pauses, keeping the
     * media item, only while something is audible.
     */
    fun stopIfActive() {
        if (!initialized) {
            logPlayback("stopIfActive skip | initialized=$initialized enabled=${config.enabled}")
            return
        }
        if (player?.isPlaying == true) {
            logPlayback("stopIfActive -> pause playback")
            stopPlayback(reset = false)
        }
    }

    fun selectTrack(context: Context, trackId: String) {
        ensureInitialized(context)
        // selectTrackInternal returns null only when no track exists at all. If a track, possibly
        // a fallback, was resolved, playback restarts when music is enabled.
        selectTrackInternal(trackId)?.let {
            if (config.enabled) {
                logPlayback("selectTrack -> restart playback")
                startPlayback()
            }
        }
    }

    fun importCustomTrack(context: Context, uri: Uri, title: String?): String {
        ensureInitialized(context)
        val trackId = createCustomTrackId()
        // A null or blank title is stored as null rather than as blank text.
        val cleanTitle = title?.takeIf { it.isNotBlank() }
        logPlayback("importCustomTrack | trackId=$trackId uri=$uri title=$cleanTitle")
        BgmRepository.addCustomTrack(appContext, trackId, uri, cleanTitle)
        reloadTracks()
        // The new id is saved here because the selection below runs with updateSelection=false.
        config = config.copy(trackId = trackId)
        persistConfig()
        selectTrackInternal(trackId, updateSelection = false)
        // force=true plays the imported track even while background music is disabled.
        startPlayback(force = true)
        return trackId
    }

    fun removeCustomTrack(context: Context, trackId: String) {
        ensureInitialized(context)
        if (!isCustomTrackId(trackId)) {
            logPlayback("removeCustomTrack | not a custom track id=$trackId")
            return
        }
        BgmRepository.removeCustomTrack(appContext, trackId)
        reloadTracks()
        if (config.trackId == trackId) {
            // Fallback order: "calm_focus" if it is still listed, then the first track, then the
            // literal id.
            val fallback = tracks.firstOrNull { it.id == "calm_focus" }?.id
                ?: tracks.firstOrNull()?.id ?: "calm_focus"
            config = config.copy(trackId = fallback)
            persistConfig()
            selectTrackInternal(config.trackId, updateSelection = false)
            if (config.enabled) {
                startPlayback()
            } else {
                // Pausing without reset keeps the new media item loaded for a later start.
                stopPlayback(reset = false)
            }
        }
    }

    fun setVolume(context: Context, volume: Float) {
        ensureInitialized(context)
        val safeVolume = clampVolume(volume)
        // The comparison runs after clamping: a request of 1.3 becomes 1.0 and is ignored if the
        // volume is already 1.0.
        if (config.volume == safeVolume) {
            logPlayback("setVolume ignored | volume=$safeVolume")
            return
        }
        logPlayback("setVolume | from=${config.volume} to=$safeVolume ducking=$ducking")
        config = config.copy(volume = safeVolume)
        // While ducking, the new base only changes the ducked level (0.5 gives 0.2). The full
        // level is applied later by restoreVolume.
        player?.volume = if (ducking) duckVolume() else safeVolume
        persistConfig()
        // This branch only logs.
        if (config.enabled && !ducking) {
            logPlayback("setVolume -> sendVolumeToService $safeVolume")
        }
    }

    fun updateConfig(context: Context, trackId: String, volume: Float) {
        ensureInitialized(context)
        val safeVolume = clampVolume(volume)
        // Ids that are not in the loaded list become "calm_focus".
        val validTrackId = trackId.takeIf { id -> tracks.any { it.id == id } } ?: "calm_focus"
        val trackChanged = config.trackId != validTrackId
        val volumeChanged = config.volume != safeVolume
        if (trackChanged) {
            config = config.copy(trackId = validTrackId)
            selectTrackInternal(validTrackId, updateSelection = false)
        }
        if (volumeChanged) {
            config = config.copy(volume = safeVolume)
        }
        // The config is saved even when neither value changed.
        persistConfig()
        player?.volume = if (ducking) duckVolume() else config.volume
        // Playback is reselected and replayed only when music is enabled and something actually
        // changed.
        if (config.enabled && (trackChanged || volumeChanged)) {
            startPlayback()
        }
    }

    private fun ensurePlayer() {
        if (player != null) return
        val attributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_MUSIC)
            .build()
        // REPEAT_MODE_ALL loops the track. playWhenReady=false keeps prepare from starting audio.
        // The false passed to setAudioAttributes leaves audio focus unmanaged by the player.
        val exoPlayer = ExoPlayer.Builder(appContext).build().apply {
            setAudioAttributes(attributes, false)
            repeatMode = Player.REPEAT_MODE_ALL
            playWhenReady = false
        }
        player = exoPlayer
    }

    private fun startPlayback(force: Boolean = false) {
        ensurePlayer()
        // Selection runs before the enabled check, so even a skipped start loads the media item
        // and may write a fallback id into the config.
        val track = selectTrackInternal(config.trackId) ?: run {
            logPlayback("startPlayback | track not found id=${config.trackId}")
            return
        }
        if (!config.enabled && !force) {
            logPlayback("startPlayback | skip (enabled=false)")
            return
        }
        // If a custom Uri cannot be opened, the track is removed and startPlayback runs again with
        // the same force, now on "calm_focus".
        if (!ensureTrackPlayable(track)) {
            handleCustomTrackUnavailable(track.id, startAfter = true, forceStart = force)
            return
        }
        val targetVolume = if (ducking) duckVolume() else config.volume
        logPlayback("startPlayback | ducking=$ducking targetVolume=$targetVolume track=${track.id}")
        // The item is replaced only when the Uri differs, so repeated starts on the same track
        // keep its playback position.
        if (player?.currentMediaItem?.localConfiguration?.uri != track.uri) {
            player?.setMediaItem(MediaItem.fromUri(track.uri))
        }
        player?.volume = targetVolume
        player?.prepare()
        player?.play()
    }

    private fun stopPlayback(reset: Boolean) {
        logPlayback("stopPlayback | reset=$reset")
        // Any stop clears ducking, so the next start uses the full config volume until reading
        // reports PLAYING again.
        ducking = false
        if (reset) {
            player?.stop()
            player?.clearMediaItems()
        } else {
            player?.pause()
        }
    }

    private fun applyDuck() {
        if (ducking) {
            logPlayback("applyDuck skip | already ducking")
            return
        }
        val duckVolume = duckVolume()
        logPlayback("applyDuck | from=${config.volume} duckVolume=$duckVolume")
        player?.volume = duckVolume
        ducking = true
    }

    private fun restoreVolume() {
        if (!ducking) {
            logPlayback("restoreVolume | not ducking -> volume=${config.volume}")
            player?.volume = config.volume
            return
        }
        logPlayback("restoreVolume | restore volume=${config.volume}")
        player?.volume = config.volume
        ducking = false
    }

    /**
     * The ducked level is 40% of the base volume, with a floor of 0.05: 0.5 gives 0.2, and 0.1
     * gives 0.04, raised to 0.05.
     */
    private fun duckVolume(): Float = Math.max(0.05f, clampVolume(config.volume * 0.4f))

    private fun clampVolume(volume: Float): Float = volume.coerceIn(0f, 1f)

    /**
     * Replaces an unlisted trackId with the first track or "calm_focus" and clamps the volume. It
     * saves only when data-class equality shows that something changed.
     */
    private fun normalizeConfig(input: ListeningBookBgmConfig): ListeningBookBgmConfig {
        if (tracks.isEmpty()) reloadTracks()
        val validTrackId = if (tracks.any { it.id == input.trackId }) input.trackId else tracks.firstOrNull()?.id ?: "calm_focus"
        val normalized = input.copy(
            trackId = validTrackId,
            volume = clampVolume(input.volume)
        )
        if (normalized != input) {
            logPlayback("normalizeConfig | adjusted track=${normalized.trackId} volume=${normalized.volume}")
            BgmRepository.saveConfig(appContext, normalized)
        }
        return normalized
    }

    private fun persistConfig() {
        BgmRepository.saveConfig(appContext, config)
        logPlayback("persist | enabled=${config.enabled} volume=${config.volume} track=${config.trackId}")
    }

    private fun reloadTracks() {
        tracks = BgmRepository.getTracks(appContext)
        logPlayback("reloadTracks | count=${tracks.size}")
    }

    /**
     * Resolution order: the exact id; for a missing custom id, remove it, which resets
     * config.trackId to "calm_focus", and look that id up; then the first track. updateSelection
     * saves a changed choice. The media item is swapped only on a Uri mismatch. The result is null
     * only when the list is empty.
     */
    private fun selectTrackInternal(trackId: String, updateSelection: Boolean = true): ListeningBookBgmTrack? {
        if (tracks.isEmpty()) reloadTracks()
        var track = tracks.firstOrNull { it.id == trackId }
        if (track == null && isCustomTrackId(trackId)) {
            logPlayback("selectTrackInternal | custom track missing -> fallback")
            handleCustomTrackUnavailable(trackId, startAfter = false)
            track = tracks.firstOrNull { it.id == config.trackId }
        }
        if (track == null) {
            track = tracks.firstOrNull()
        }
        val selected = track
        if (selected == null) {
            logPlayback("selectTrackInternal | no track available for id=$trackId")
            return null
        }
        if (config.trackId != selected.id && updateSelection) {
            logPlayback("selectTrack | from=${config.trackId} to=${selected.id}")
            config = config.copy(trackId = selected.id)
            persistConfig()
        }
        if (player?.currentMediaItem?.localConfiguration?.uri != selected.uri) {
            player?.setMediaItem(MediaItem.fromUri(selected.uri))
        }
        return selected
    }

    /**
     * 自定义轨道需要确认其 Uri 仍可读取，内置轨道直接视为可播放。
     */
    private fun ensureTrackPlayable(track: ListeningBookBgmTrack): Boolean {
        if (!isCustomTrackId(track.id)) {
            return true
        }
        return try {
            // Opening and closing a stream tests that the Uri is still readable; a null stream
            // still counts as playable.
            appContext.contentResolver.openInputStream(track.uri)?.close()
            true
        } catch (e: Exception) {
            logPlayback("ensureTrackPlayable | failed for custom track", e)
            false
        }
    }

    private fun handleCustomTrackUnavailable(trackId: String, startAfter: Boolean = false, forceStart: Boolean = false) {
        logPlayback("handleCustomTrackUnavailable | removing trackId=$trackId")
        BgmRepository.removeCustomTrack(appContext, trackId)
        // The config id is reset before the list is reloaded, whether or not "calm_focus" is in
        // it.
        config = config.copy(trackId = "calm_focus")
        persistConfig()
        reloadTracks()
        ToastUtils.show(appContext, ResourceIds3.listening_bgm_custom_unavailable_toast)
        // Only startPlayback passes startAfter=true. selectTrackInternal passes false, so it never
        // re-enters playback.
        if (startAfter) {
            startPlayback(force = forceStart)
        }
    }

    override fun onPlayStateChanged(playState: Int) {
        // Nothing is handled before initialization. While music is disabled, only PAUSED and
        // STOPPED get through, so the music can still be paused and its volume restored; for
        // example, disabled plus PLAYING is ignored.
        if (!initialized || (!config.enabled && playState != PlaybackStateCompat.STATE_PAUSED && playState != PlaybackStateCompat.STATE_STOPPED)) {
            logPlayback("onPlayStateChanged ignored | initialized=$initialized enabled=${config.enabled} state=$playState")
            return
        }
        logPlayback("onPlayStateChanged | state=$playState ducking=$ducking playerPlaying=${player?.isPlaying == true}")
        when (playState) {
            PlaybackStateCompat.STATE_PLAYING -> {
                // ensureAutoStart checks the enabled flag and the reading state again. If ducking
                // was false, the track starts at full volume, and applyDuck then lowers it.
                ensureAutoStart(appContext)
                applyDuck()
            }

            PlaybackStateCompat.STATE_BUFFERING -> {
                ensureAutoStart(appContext)
                applyDuck()
            }

            PlaybackStateCompat.STATE_PAUSED -> {
                logPlayback("onPlayStateChanged -> pause")
                restoreVolume()
                // Pausing keeps the media item and its position for the next PLAYING state.
                player?.pause()
            }

            PlaybackStateCompat.STATE_STOPPED -> {
                logPlayback("onPlayStateChanged -> idle stop reset=false")
                restoreVolume()
                // STOPPED also only pauses (reset=false); restoreVolume has already cleared
                // ducking.
                stopPlayback(reset = false)
            }

            else -> Unit
        }
    }

    /**
     * Each message is prefixed with the calling thread's name. When an error is given, it is
     * logged at error level with its localized message appended.
     */
    private fun logPlayback(message: String, error: Throwable? = null) {
        val thread = Thread.currentThread().name
        val text = "[$thread] $message"
        if (error == null) {
            AppLog.info(TAG, text)
        } else {
            AppLog.error(TAG, "$text | error=${error.localizedMessage}")
        }
    }

    private const val TAG = "ReadingBgm"
}
