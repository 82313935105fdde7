/*
 * Reads a book aloud as a foreground Android service, one sentence at a time, through either a
 * cloud TTS engine or a system TTS engine. Commands arrive as intents built by the companion's
 * build*Intent functions, and onStartCommand dispatches them to play, pause, resume, navigation or
 * settings changes. play loads a chapter's paragraphs from ListeningBook, speakParagraph splits
 * one paragraph into sentences, and speakSentence hands one sentence to the engine under an
 * utterance id that encodes chapter, paragraph, sentence and pause length. When the engine reports
 * done, CompletionHandler re-posts the id on the main looper after that pause, and
 * onUtteranceComplete moves on to the next sentence, paragraph or chapter. If the engine is not
 * ready yet, the position is parked in pendingSpeak, and the listener's onInit runs it.
 */
package net.evnotec.tools.read.service

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.media.AudioManagerCompat
import audio.AudioFocusHelper
import books.BookUtils
import bookhelper.isEpub
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import dagger.hilt.android.EntryPointAccessors
import app.di.RepositoryEntryPoint
import java.util.regex.Pattern
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import media.MediaButtonReceiver2
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.model.ListeningBook
import net.evnotec.tools.read.model.localBook.EpubFile
import net.evnotec.tools.read.model.localBook.LocalBook
import net.evnotec.tools.read.ui.read.ListeningBookActivity
import net.evnotec.tools.read.vo.Paragraph
import net.evnotec.tools.read.vo.Sentence
import okhttp3.internal.toLongOrDefault
import resources.R
import splitties.init.appCtx
import splitties.systemservices.notificationManager
import app.tts.CloudTtsEngine
import app.tts.TtsEngine
import app.util2.FileUtils2
import textutil.Logger2
import app.util2.PrefsUtils
import app.util2.ToastUtils
import app.util2.WeakRefHandler
import app.vision.MlTextRecognizer

class VoiceBookService : Service() {
    /**
     * Position decoded from an utterance id by parseUtteranceInfo. Its indices are chapter,
     * paragraph-in-chapter and sentence-in-paragraph.
     */
    private data class UtteranceInfo(val chapterIndex: Int, val paragraphIndex: Int, val sentenceIndex: Int)

    /**
     * Deferred play call. It is stored while no engine is ready, or after a failed speak, and is
     * run once by the listener's onInit.
     */
    private inner class PendingSpeak(private val info: UtteranceInfo) : Runnable {
        override fun run() {
            play(info.chapterIndex, info.paragraphIndex, info.sentenceIndex)
        }
    }

    /**
     * Only one of systemTts and cloudTts is meant to be in use at a time, and usingCustomTts
     * chooses which one. initTts and releaseTts replace or clear both.
     */
    private var systemTts: TtsEngine? = null
    /**
     * Unlike systemTts, this engine can pause in place and is given the next segment as lookahead
     * when speaking.
     */
    private var cloudTts: CloudTtsEngine? = null
    /**
     * Picks the cloud engine when true and the system engine when false. initTts sets it from
     * whether the chosen engine value is listed in tts_engine_values.
     */
    private var usingCustomTts = true
    /**
     * Paragraphs of the loaded chapter. play compares the first entry's chapterIndex with the
     * requested chapter to decide whether to reload, so an empty list always forces a load.
     */
    private val paragraphs = mutableListOf<Paragraph>()
    /**
     * Sentences of the paragraph now being spoken. An utterance id's sentence index points into
     * this list.
     */
    private val sentences = mutableListOf<Sentence>()
    /**
     * Kept as a string because it is stored in and read from preferences as text. It is parsed
     * with toFloat for the system engine and for the media session's playback speed.
     */
    private var speechRate = "1.0"
    /**
     * Characters after which a sentence is cut with an added pause, for example ",，". Splitting on
     * them only happens while readingInterval is above zero.
     */
    private var symbolsWithInterval = ""
    /**
     * Pause in milliseconds after a sentence that ends in one of symbolsWithInterval. It is
     * carried in the utterance id and used as the completion message delay.
     */
    private var readingInterval = 0L
    /**
     * paragraphIndexInChapter of the paragraph last handed to speakParagraph. nextParagraph and
     * previousParagraph step from it, and play uses it to ignore a repeat request for the
     * paragraph already playing.
     */
    private var currentParagraphIndex = 0
    /**
     * Set in onStart: the id of the sentence that last began speaking. resume and
     * reapplySpeechRate replay from it.
     */
    private var lastStartedUtteranceId: String? = null
    /**
     * Set when the engine is not ready or speaking failed. It is cleared after onInit runs it and
     * by clearPlayback.
     */
    private var pendingSpeak: PendingSpeak? = null
    /**
     * Becomes false in onDestroy, and the image-describing loop in loadBookImages checks it before
     * each image.
     */
    private var serviceActive = false
    /**
     * Set only on a transient focus loss while playing, so that AUDIOFOCUS_GAIN resumes just those
     * pauses and not ones the user made. resume clears it.
     */
    private var pausedByFocus = false
    /**
     * Held so that onDestroy can unregister the same receiver instance.
     */
    private var noisyReceiver: BroadcastReceiver? = null

    private val largeIcon: Bitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.notification_logo)
    }
    /**
     * Built lazily on first use in initMediaSession, which onCreate calls, and released in
     * onDestroy.
     */
    private val mediaSession by lazy { MediaSessionCompat(this, "evnotec_book_read") }
    private val focusListener = AudioManager.OnAudioFocusChangeListener { onAudioFocusChanged(it) }
    /**
     * The same request object is used to request focus and to abandon it, so that both calls refer
     * to one request.
     */
    private val audioFocusRequest by lazy { AudioFocusHelper.buildFocusRequest(focusListener) }
    private val audioManager by lazy { getSystemService(AUDIO_SERVICE) as AudioManager }
    /**
     * Routes engine completion callbacks onto the main looper, where the sentence lists and
     * indices are changed.
     */
    private val completionHandler by lazy { CompletionHandler(this) }
    /**
     * Main-dispatcher scope with a SupervisorJob, so one failed child does not cancel the others.
     * onDestroy cancels it.
     */
    private val coroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
    private val recognizeRepository by lazy {
        EntryPointAccessors.fromApplication(this, RepositoryEntryPoint::class.java).getRecognizeRepository()
    }
    /**
     * Lazily created. The only use shown is release in onDestroy, which creates the player there
     * if it was never touched.
     */
    private val exoPlayer by lazy { createPlayer() }

    /**
     * Shared by both engines. Completion and start callbacks drive sentence advancing and the
     * resume position.
     */
    private val ttsListener = object : TtsEngine.Listener {
        override fun onRangeStart(utteranceId: String?, start: Int, end: Int) {}
        // Failed utterances are not posted, so the chain of sentences stops there. Only a
        // successful completion advances playback.
        override fun onDone(utteranceId: String?, success: Boolean) {
            if (success) completionHandler.postCompletion(utteranceId)
        }
        override fun onStart(utteranceId: String?) {
            lastStartedUtteranceId = utteranceId
        }
        // Runs after either engine finishes initializing, whatever the success flag says. It
        // applies the stored rate to the system engine and starts the parked position, if any.
        override fun onInit(success: Boolean, message: String) {
            Logger2.info(TAG, "tts init success")
            systemTts?.setSpeechRate(speechRate.toFloat())
            pendingSpeak?.run()
            pendingSpeak = null
        }
    }

    /**
     * Posts completion messages with what = 1 to the main looper and hands them back to the
     * service's onUtteranceComplete.
     */
    private class CompletionHandler(service: VoiceBookService) :
        WeakRefHandler<VoiceBookService>(service, Looper.getMainLooper()) {
        /**
         * Ignores other message codes and a missing service, so stale messages do nothing.
         */
        override fun onMessage(msg: Message?, service: VoiceBookService?) {
            if (msg?.what != 1 || service == null) return
            service.onUtteranceComplete(msg.obj?.toString())
        }

        /**
         * Delays the completion by the pause encoded in the id. Example: "tools_book_3_5_2_500" is
         * sent after 500 ms, while an id with interval 0 or an unparsable id is sent at once.
         */
        fun postCompletion(utteranceId: String?) {
            val message = this.obtainMessage(1)
            message.obj = utteranceId
            val delay = parseDuration(utteranceId)
            if (delay > 0) {
                this.sendMessageDelayed(message, delay)
            } else {
                this.sendMessage(message)
            }
        }
    }

    /**
     * Started-only service: clients talk to it through intents, not binding.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Sets up the media session, the noisy-audio receiver and the foreground notification, then
     * reads pause settings from the current book and starts describing its images in the
     * background.
     */
    override fun onCreate() {
        super.onCreate()
        Logger2.info(TAG, "on create")
        initMediaSession()
        registerNoisyReceiver()
        try {
            // A failed startForeground call is only printed, so the service keeps running without
            // the foreground notification.
            startForeground(NOTIFICATION_ID, buildNotification().build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Start time used by onAudioFocusChanged to ignore a full focus loss that arrives within
        // 500 ms of creation. It lives in the companion, so every instance shares it.
        startUptimeMillis = SystemClock.uptimeMillis()
        ListeningBook.listeningBook?.let {
            readingInterval = it.readingInterval
            symbolsWithInterval = it.symbolsWithInterval
        }
        serviceActive = true
        ListeningBook.listeningBook?.let {
            loadBookImages(it)
        }
    }

    /**
     * Tears down in this order: stop the image loop flag, engines, session, receiver, coroutines,
     * player and focus, then remove the notification, publish STATE_STOPPED and tell ListeningBook
     * the countdown ended.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger2.info(TAG, "on destroy")
        serviceActive = false
        releaseTts()
        mediaSession.release()
        noisyReceiver?.let {
            unregisterReceiver(it)
            noisyReceiver = null
        }
        coroutineScope.cancel()
        exoPlayer.release()
        abandonAudioFocus()
        stopForeground(STOP_FOREGROUND_REMOVE)
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED)
        ListeningBook.countdownFinished()
    }

    /**
     * Every branch runs on the main thread, and each returns the superclass's start mode. An
     * intent with no action or an unknown action falls through with no effect.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.info(TAG, "start command $intent")
        when (intent?.action) {
            ACTION_PLAY -> {
                // Missing extras fall back to ListeningBook's remembered chapter and paragraph.
                var chapterIndex = intent.getIntExtra(EXTRA_CHAPTER_INDEX, ListeningBook.listeningChapterIndex)
                var paragraphIndex = intent.getIntExtra(EXTRA_PARAGRAPH_INDEX, ListeningBook.listeningParagraphIndex)
                // The engine counts as ready if the cloud engine is ready while selected, or if
                // the system engine is ready.
                val engineReady = (usingCustomTts && cloudTts?.isReady() == true) || systemTts?.isReady() == true
                if (!engineReady) {
                    // An engine is only built when the one needed is missing. Otherwise the
                    // existing engine is assumed to be still initializing, and its onInit will
                    // pick up pendingSpeak.
                    if ((usingCustomTts && cloudTts == null) || systemTts == null) initTts()
                    // Starts at sentence 0 of the requested paragraph once the engine reports
                    // init.
                    pendingSpeak = PendingSpeak(UtteranceInfo(chapterIndex, paragraphIndex, 0))
                } else {
                    play(chapterIndex, paragraphIndex)
                }
            }
            ACTION_RESUME -> resume()
            ACTION_PAUSE -> pause(false, "ACTION_PAUSE")
            ACTION_STOP -> {
                updatePlaybackState(PlaybackStateCompat.STATE_STOPPED)
                stopSelf()
            }
            ACTION_PREVIOUS_CHAPTER -> previousChapter()
            ACTION_PREVIOUS_PARAPGRAPH -> previousParagraph()
            ACTION_NEXT_CHAPTER -> nextChapter()
            ACTION_NEXT_PARAPGRAPH -> nextParagraph()
            // The cloud engine takes an integer speed capped at 100. Example: rate 1.5 gives 150,
            // capped to 100; rate 0.8 gives 80. The cloud engine is then stopped and the current
            // sentence is replayed at the new speed.
            ACTION_CHAGE_RATE -> {
                val rate = intent.getFloatExtra(EXTRA_SPEECH_RATE, 1.0f)
                speechRate = rate.toString()
                if (usingCustomTts) {
                    val ttsRate = (100 * rate).toInt()
                    cloudTts?.setSpeed(min(ttsRate, 100))
                    reapplySpeechRate()
                } else {
                    systemTts?.setSpeechRate(rate)
                }
                val book = ListeningBook.listeningBook
                // A book with its own rate stores it on the book. Otherwise the rate goes to the
                // global preference of the engine in use: an int for cloud, a string for system.
                if (book != null && book.useCustomSpeechRate) {
                    book.ttsSpeechRate = rate.toString()
                    book.save()
                } else {
                    if (usingCustomTts) {
                        PrefsUtils.getDefaultPrefs(this).edit().putInt(getString(R.string.tts_tts_speech_rate), min((rate * 100).toInt(), 100)).apply()
                    } else {
                        PrefsUtils.getDefaultPrefs(this).edit().putString(getString(R.string.tts_speech_rate), rate.toString()).apply()
                    }
                }
            }
            // Stores the new pause length and symbols on the book, then switches the service to
            // them for sentences split from now on.
            ACTION_CHAGE_INTERVAL_AND_SYMBOLS -> {
                val interval = intent.getLongExtra(EXTRA_INTERVAL, 0L)
                val symbol = intent.getStringExtra(EXTRA_SYMBOLS) ?: ""
                ListeningBook.listeningBook?.let {
                    it.readingInterval = interval
                    it.symbolsWithInterval = symbol
                    it.save()
                }
                // If adding or removing an ASCII or full-width comma changes where sentences are
                // cut, the stored sentence index no longer matches. Clearing the id makes the next
                // resume start the paragraph from ListeningBook's position instead.
                if (symbolsWithInterval.contains(",") != symbol.contains(",") || symbolsWithInterval.contains("，") != symbol.contains("，")) {
                    Logger2.info(TAG, "re speak paragraph")
                    lastStartedUtteranceId = null
                }
                readingInterval = interval
                symbolsWithInterval = symbol
            }
            ACTION_CLEAR -> {
                clearPlayback()
            }
            // An empty engine value is ignored. A book with its own engine keeps it on the book
            // and under a per-book preference key. Otherwise the global preference is written. The
            // engine is rebuilt only when the selection differs from the one now built.
            ACTION_CHANGE_TTS_ENGINE -> {
                val ttsValue = intent.getStringExtra(EXTRA_TTS_ENGINE)
                if (ttsValue.isNullOrEmpty()) return super.onStartCommand(intent, flags, startId)
                val book = ListeningBook.listeningBook
                val values = resources.getStringArray(R.array.tts_engine_values)
                if (book != null && book.useCustomTts) {
                    book.ttsEngine = ttsValue
                    book.save()
                    val ttsEngineKey = getString(R.string.preference_key_tts_engine, book.bookId.toString())
                    PrefsUtils.getDefaultPrefs(this).edit().putString(ttsEngineKey, ttsValue).apply()
                    if (values.contains(ttsValue)) {
                        usingCustomTts = true
                        if (cloudTts?.getEngine() != ttsValue) initTts()
                    } else {
                        usingCustomTts = false
                        if (systemTts?.getEngineKey() != ttsEngineKey) initTts()
                    }
                } else {
                    PrefsUtils.getDefaultPrefs(this).edit().putString(getString(R.string.tts_engine), ttsValue).apply()
                    if (values.contains(ttsValue)) {
                        usingCustomTts = true
                        if (cloudTts?.getEngine() != ttsValue) initTts()
                    } else {
                        usingCustomTts = false
                        if (systemTts?.getEngineKey() != getString(R.string.tts_engine)) initTts()
                    }
                }
            }
            ACTION_CHANGE_LOW_LATENCY_MODE -> {
                val enabled = intent.getBooleanExtra(EXTRA_LOW_LATENCY_ENABLED, false)
                setLowLatencyMode(enabled)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Media button events from the session are passed to MediaButtonReceiver2, and the same
     * receiver is registered as the broadcast target for button presses while the app is not in
     * front.
     */
    private fun initMediaSession() {
        mediaSession.setCallback(object : MediaSessionCompat.Callback() {
            override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
                return MediaButtonReceiver2.handleIntent(this@VoiceBookService, mediaButtonEvent)
            }
        })
        val mediaButtonIntent = Intent(this, MediaButtonReceiver2::class.java).apply { action = Intent.ACTION_MEDIA_BUTTON }
        // FLAG_MUTABLE is only added on Android S and later, where a mutability flag is required.
        mediaSession.setMediaButtonReceiver(
            PendingIntent.getBroadcast(
                this, 0, mediaButtonIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        mediaSession.isActive = true
    }

    /**
     * Rebuilds exactly one engine from the book's or the global settings, then reloads the speech
     * rate, adds any sleep timer to ListeningBook and applies low-latency mode. Callers must
     * expect playback state to be lost, since releaseTts runs first.
     */
    private fun initTts() {
        releaseTts()
        Logger2.info(TAG, "init tts")
        val book = ListeningBook.listeningBook
        val prefs = PrefsUtils.getDefaultPrefs(this)
        val values = resources.getStringArray(R.array.tts_engine_values)
        // A per-book engine is mirrored into the per-book preference key. The system engine is
        // then built with that key, so each book can point to its own engine setting.
        if (book != null && book.useCustomTts) {
            val ttsEngine = book.ttsEngine
            val ttsEngineKey = getString(R.string.preference_key_tts_engine, book.bookId.toString())
            // commit writes synchronously, so the preference is saved before the engine objects
            // below are built.
            prefs.edit().apply {
                ttsEngine?.let { putString(ttsEngineKey, it) }
                commit()
            }
            // Engine values found in tts_engine_values select the cloud engine. Any other value,
            // including null, selects the system engine.
            if (values.contains(ttsEngine)) {
                usingCustomTts = true
                cloudTts = CloudTtsEngine(this).apply {
                    setEngine(ttsEngine!!)
                    setListener(ttsListener)
                }
            } else {
                usingCustomTts = false
                systemTts = TtsEngine(this, ttsEngineKey).apply {
                    setListener(ttsListener)
                }
            }
        } else {
            val ttsEngine = prefs.getString(getString(R.string.tts_engine), null)
            if (values.contains(ttsEngine)) {
                usingCustomTts = true
                cloudTts = CloudTtsEngine(this).apply {
                    setEngine(ttsEngine!!)
                    setListener(ttsListener)
                }
            } else {
                usingCustomTts = false
                systemTts = TtsEngine(this, getString(R.string.tts_engine)).apply {
                    setListener(ttsListener)
                }
            }
        }
        // A per-book rate, when set, wins and is mirrored to a per-book preference. Without one,
        // the current speechRate stays. A book without its own rate reads the global string
        // preference.
        speechRate = if (book != null && book.useCustomSpeechRate) {
            prefs.edit().apply {
                book.ttsSpeechRate?.let { speechRate = it; putString(getString(R.string.preference_key_tts_speech_rate, book.bookId.toString()), it) }
                commit()
            }
            book.ttsSpeechRate ?: speechRate
        } else {
            prefs.getString(getString(R.string.tts_speech_rate), speechRate) ?: speechRate
        }
        // The timer preference is in minutes. Example: 30 adds 30 × 60 × 1000 = 1,800,000 ms to
        // ListeningBook's countdown.
        val timer = prefs.getInt(getString(R.string.tts_timing_closure), 0)
        if (timer > 0) ListeningBook.addTime(timer * 60 * 1000L)
        val lowLatencyMode = prefs.getBoolean(getString(R.string.tts_low_latency_mode), false)
        setLowLatencyMode(lowLatencyMode)
    }

    /**
     * Only the system engine receives the flag. The value is saved globally either way, so initTts
     * reapplies it after an engine change.
     */
    private fun setLowLatencyMode(enabled: Boolean) {
        Logger2.info(TAG, "setLowLatencyMode: $enabled")
        systemTts?.setLowLatencyMode(enabled)
        PrefsUtils.getDefaultPrefs(this).edit().putBoolean(getString(R.string.tts_low_latency_mode), enabled).apply()
        Logger2.debug(TAG, "低延迟模式已${if (enabled) "启用" else "禁用"}，使用FLAG_LOW_LATENCY标志")
    }

    /**
     * On refusal, playback is paused without abandoning focus and false is returned, so play and
     * resume stop there.
     */
    private fun requestAudioFocus(): Boolean {
        Logger2.info(TAG, "request focus")
        val granted = AudioFocusHelper.requestFocus(audioManager, audioFocusRequest)
        if (!granted) {
            Logger2.info(TAG, "audio focus request failed")
            pause(false, "request focus failed")
            return false
        }
        AudioFocusHelper.onFocusGranted(this)
        return true
    }

    /**
     * A full loss pauses and gives up focus. A transient loss pauses but keeps the request and
     * marks pausedByFocus. A later gain resumes only such pauses. Other focus codes are ignored.
     */
    private fun onAudioFocusChanged(focusChange: Int) {
        Logger2.info(TAG, "audio focus changed $focusChange ")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> if (SystemClock.uptimeMillis() - startUptimeMillis > 500) {
                pause(log = "AUDIOFOCUS_LOSS")
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (ListeningBook.isPlaying()) {
                pausedByFocus = true
                pause(false, "AUDIOFOCUS_LOSS_TRANSIENT")
            }
            AudioManager.AUDIOFOCUS_GAIN -> if (pausedByFocus) resume()
        }
    }

    private fun abandonAudioFocus() {
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, audioFocusRequest)
    }

    /**
     * The player is built with media/music audio attributes and the true flag, which lets the
     * player handle audio focus itself.
     */
    private fun createPlayer(): ExoPlayer {
        return ExoPlayer.Builder(applicationContext).setAudioAttributes(AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA).build(), true).build()
    }

    /**
     * Pauses and abandons focus when output becomes noisy, for example when headphones are
     * unplugged.
     */
    private fun registerNoisyReceiver() {
        noisyReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (TextUtils.equals(intent?.action, AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                    pause(log = "ACTION_AUDIO_BECOMING_NOISY")
                }
            }
        }
        registerReceiver(noisyReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
    }

    /**
     * Calls that follow must rebuild an engine through initTts before anything can be spoken
     * again.
     */
    private fun releaseTts() {
        systemTts?.shutdown()
        systemTts = null
        cloudTts?.release()
        cloudTts = null
    }

    /**
     * Stops and drops both engines and forgets the position and loaded text. A later ACTION_PLAY
     * finds no engine, so it rebuilds one and parks the request.
     */
    private fun clearPlayback() {
        systemTts?.stop()
        cloudTts?.stop("clear")
        releaseTts()
        lastStartedUtteranceId = null
        paragraphs.clear()
        sentences.clear()
        pendingSpeak = null
    }

    /**
     * Publishes the state to ListeningBook first, because isPlaying and buildNotification read it
     * back. The media session gets the chapter index in the position field and speechRate as
     * speed.
     */
    private fun updatePlaybackState(state: Int) {
        ListeningBook.onPlayStateChanged(state)
        val playbackState = PlaybackStateCompat.Builder().setState(state, ListeningBook.listeningChapterIndex.toLong(), speechRate.toFloat())
            .build()
        mediaSession.setPlaybackState(playbackState)
    }

    /**
     * True only from the last chapter onward. Example with totalChapterNum 10: chapter 8 is false,
     * chapter 9 is true from the second-to-last paragraph of ListeningBook's current paragraph
     * size, and chapter 10 or more is always true.
     */
    private fun isEndOfBook(chapterIndex: Int, paragraphIndex: Int): Boolean {
        val book = ListeningBook.listeningBook ?: return false
        if (chapterIndex < book.totalChapterNum - 1) return false
        return chapterIndex >= book.totalChapterNum || paragraphIndex >= ListeningBook.listeningParagraph.paragraphSize - 1
    }

    /**
     * Marks the book as finished in ListeningBook when the position is at its end, and reports
     * whether it did.
     */
    private fun finishIfEndOfBook(chapterIndex: Int, paragraphIndex: Int): Boolean {
        if (!isEndOfBook(chapterIndex, paragraphIndex)) return false
        ListeningBook.finishRead()
        return true
    }

    private fun stopPlayback() {
        ToastUtils.show(this@VoiceBookService, R.string.tts_finish_reading)
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED)
    }

    /**
     * Stops the cloud engine and replays the sentence that last started, so the new speed takes
     * effect at once. Without a recorded sentence, playback is left paused.
     */
    private fun reapplySpeechRate() {
        cloudTts?.stop("speed changed")
        val info = parseUtteranceInfo(lastStartedUtteranceId)
        if (info == null) {
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)
            return
        }
        updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)
        play(info.chapterIndex, info.paragraphIndex, info.sentenceIndex)
    }

    /**
     * paragraphIndex Int.MAX_VALUE means the chapter's last paragraph. forward tells
     * speakParagraph which way to skip a paragraph with nothing speakable. A nonzero result from
     * speakParagraph parks the position in pendingSpeak, so the next engine init retries it.
     */
    private fun play(chapterIndex: Int, paragraphIndex: Int, sentenceIndex: Int = 0, forward: Boolean = true) {
        // At the end of a book that is already read to the end, nothing is spoken and playback
        // stops with a toast.
        if (isEndOfBook(chapterIndex, paragraphIndex) && ListeningBook.listeningBook?.let { BookUtils.isReadToEnd(it) } == true) {
            stopPlayback()
            return
        }
        if (!requestAudioFocus()) return
        // Drops queued system utterances so that an old sentence cannot follow the new one.
        systemTts?.clearQueue()
        // A different chapter, or an empty list, reloads the paragraphs from ListeningBook. An
        // index outside the loaded list gives -1.
        val errorCode = if (paragraphs.firstOrNull()?.chapterIndex != chapterIndex) {
            val newParagraphs = ListeningBook.loadContent(chapterIndex)
            paragraphs.clear()
            paragraphs.addAll(newParagraphs)
            if (paragraphIndex == Int.MAX_VALUE) {
                newParagraphs.lastOrNull()?.let { speakParagraph(it, sentenceIndex, forward) } ?: -1
            } else if (paragraphIndex in 0 until newParagraphs.size) {
                speakParagraph(newParagraphs[paragraphIndex], sentenceIndex, forward)
            } else {
                -1
            }
        } else {
            // Ignores a request for the paragraph already being spoken while playing, so repeated
            // play intents do not restart it.
            if (currentParagraphIndex == paragraphIndex && isPlaying()) return
            if (paragraphIndex in 0 until paragraphs.size) {
                speakParagraph(paragraphs[paragraphIndex], sentenceIndex, forward)
            } else {
                -1
            }
        }

        if (errorCode == 0) {
            Logger2.info(TAG, "playing")
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
            showNotification()
        } else if (ListeningBook.listeningBook?.let { BookUtils.isReadToEnd(it) } == true) {
            stopPlayback()
        } else {
            Logger2.warn(TAG, "play err $errorCode")
            pause(log = "play err")
            pendingSpeak = PendingSpeak(UtteranceInfo(chapterIndex, paragraphIndex, sentenceIndex))
        }
    }

    private fun isPlaying(): Boolean = ListeningBook.isPlaying()

    /**
     * Three ways to continue: with no recorded sentence, play ListeningBook's remembered paragraph
     * from its start; with a paused cloud engine, continue in place; otherwise replay the recorded
     * sentence from its beginning. An id that cannot be parsed does nothing.
     */
    private fun resume(utteranceId: String? = lastStartedUtteranceId) {
        Logger2.info(TAG, "resume $utteranceId")
        if (!requestAudioFocus()) return
        pausedByFocus = false
        if (utteranceId == null) {
            Logger2.warn(TAG, "utterance id is null,play cache")
            play(ListeningBook.listeningChapterIndex, ListeningBook.listeningParagraphIndex)
            return
        }
        if (usingCustomTts && cloudTts?.isPaused() == true) {
            cloudTts?.resume()
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
            showNotification()
            return
        }
        val info = parseUtteranceInfo(utteranceId) ?: return
        play(info.chapterIndex, info.paragraphIndex, info.sentenceIndex)
    }

    /**
     * The cloud engine is paused so that resume can continue mid-sentence. The system engine is
     * stopped and its queue cleared, so resume replays the sentence from its id.
     */
    private fun pause(abandonFocus: Boolean = true, log: String = "") {
        Logger2.info(TAG, "pause $log lastStartedUtteranceId $lastStartedUtteranceId")
        if (usingCustomTts) cloudTts?.pause() else {
            systemTts?.stop(); systemTts?.clearQueue()
        }
        if (abandonFocus) abandonAudioFocus()
        updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)
        showNotification()
    }

    /**
     * Goes to the start of the previous chapter, or shows a toast on the first chapter.
     */
    private fun previousChapter() {
        val chapterIndex = ListeningBook.listeningChapterIndex
        if (chapterIndex == 0) {
            ToastUtils.show(this@VoiceBookService, R.string.tts_first_chapter)
            return
        }
        play(chapterIndex - 1, 0)
    }

    /**
     * Goes to the start of the next chapter. Without a book the last chapter index counts as 0, so
     * chapter 0 is then treated as last.
     */
    private fun nextChapter() {
        if (ListeningBook.listeningChapterIndex == ListeningBook.listeningBook?.lastChapterIndex ?: 0) {
            ToastUtils.show(this@VoiceBookService, R.string.tts_last_chapter)
            return
        }
        play(ListeningBook.listeningChapterIndex + 1, 0)
    }

    /**
     * Steps within the loaded chapter, and past its last paragraph moves to the next chapter. On
     * the last chapter it pauses and shows a toast.
     */
    private fun nextParagraph() {
        Logger2.info(TAG, "nextParagraph")
        if (currentParagraphIndex < 0) return
        if (currentParagraphIndex >= paragraphs.size - 1) {
            if (ListeningBook.listeningChapterIndex == ListeningBook.listeningBook?.lastChapterIndex ?: 0) {
                pause(log = "nextParagraph")
                ToastUtils.show(this@VoiceBookService, R.string.tts_last_paragraph)
                return
            }
            play(ListeningBook.listeningChapterIndex + 1, 0)
            return
        }
        play(ListeningBook.listeningChapterIndex, currentParagraphIndex + 1)
    }

    /**
     * Before the first paragraph it moves to the previous chapter's last paragraph via
     * Int.MAX_VALUE. forward = false makes empty paragraphs keep moving backward.
     */
    private fun previousParagraph() {
        Logger2.info("VivoCloudTextToSpeech", "previousParagraph")
        if (currentParagraphIndex <= 0) {
            if (ListeningBook.listeningChapterIndex == 0) {
                pause(log = "previousParagraph")
                ToastUtils.show(this@VoiceBookService, R.string.tts_first_paragraph)
                return
            }
            play(ListeningBook.listeningChapterIndex - 1, Int.MAX_VALUE, forward = false)
            return
        }
        play(ListeningBook.listeningChapterIndex, currentParagraphIndex - 1, forward = false)
    }

    /**
     * The paragraph's text to speak. Paragraphs can arrive with empty text and are filled lazily
     * from the book file; a picture's <img> tag is replaced by its description, and stays in the
     * paragraph while the description is not written yet, so a later visit speaks it.
     */
    private fun fillParagraphText(paragraph: Paragraph): String {
        // Refills when the text is empty content or still holds an image tag.
        if (FileUtils2.isEmptyContent(paragraph.text) || paragraph.text.contains("<img", true)) {
            ListeningBook.listeningBook?.let {
                val text = paragraph.readParagraphContent(it.originName)
                if (text.isBlank() && paragraph.text.contains("<img", true)) return text
                paragraph.text = text
            }
        }
        return paragraph.text
    }

    /**
     * Splits the paragraph at sentence marks or interval symbols, records the sentences, then
     * speaks the requested one. Its result is the engine's error code. When nothing is speakable
     * it moves on and returns 0. Example without interval symbols: "Pi is 3.14. Yes!" gives "Pi is
     * 3.14." at offsets 0–11 and " Yes!" at 11–16, because the dot in 3.14 is a decimal dot.
     */
    private fun speakParagraph(paragraph: Paragraph, sentenceIndex: Int = 0, forward: Boolean): Int {
        // Stops whatever is speaking before the sentence list is replaced, so a late callback
        // cannot speak from the old list.
        if (usingCustomTts) cloudTts?.stop("speak paragraph") else systemTts?.stop()
        sentences.clear()
        val text = fillParagraphText(paragraph)
        val list: MutableList<Sentence> = ArrayList()
        var indexInParagraph = 0
        var sentenceText = ""
        for (i in text.indices) {
            val char = text[i]
            sentenceText += char
            // An interval symbol is handled only in this branch. Example: with symbols "," and a
            // 300 ms interval, "a, b." gives "a," with pause 300 and " b." with pause 0. If "." is
            // among the symbols, full stops also get the pause.
            if (symbolsWithInterval.contains(char) && readingInterval > 0) {
                // A mark is only a cut when the text so far has something besides punctuation.
                // Otherwise the mark stays attached to the next sentence.
                if (isSpeakable(sentenceText) && !isDecimalDot(char, text, i)) {
                    list.add(
                        Sentence(
                            sentenceText,
                            indexInParagraph,
                            indexInParagraph + sentenceText.length,
                            readingInterval,
                            paragraph
                        )
                    )
                    indexInParagraph += sentenceText.length
                    sentenceText = ""
                }
            } else {
                if ((char == '.' || char == '!' || char == '?' || char == '。' || char == '！' || char == '？' || char == ';' || char == '；')
                    && !isDecimalDot(char, text, i) && isSpeakable(sentenceText)) {
                    list.add(
                        Sentence(
                            sentenceText,
                            indexInParagraph,
                            indexInParagraph + sentenceText.length,
                            0L,
                            paragraph
                        )
                    )
                    indexInParagraph += sentenceText.length
                    sentenceText = ""
                }
            }
        }
        // Trailing text without a final mark becomes the last sentence, and gets the pause if its
        // last character is an interval symbol.
        if (isSpeakable(sentenceText)) {
            list.add(
                Sentence(
                    sentenceText,
                    indexInParagraph,
                    indexInParagraph + sentenceText.length,
                    if (symbolsWithInterval.contains(sentenceText.last())) readingInterval else 0L,
                    paragraph
                )
            )
        }

        // Set before the empty check, so nextParagraph and previousParagraph step from this
        // paragraph when it has nothing to speak.
        currentParagraphIndex = paragraph.paragraphIndexInChapter
        sentences.addAll(list)

        // Skips in the navigation direction. The skip calls play again, so a run of empty
        // paragraphs is passed one by one.
        if (sentences.isEmpty()) {
            if (forward) nextParagraph() else previousParagraph()
            return 0
        }

        // A sentence index outside the new list falls back to the first sentence.
        val finalIndex = if (sentenceIndex in sentences.indices) sentenceIndex else 0
        ListeningBook.onParagraphChanged(paragraph, sentences[finalIndex])
        // The id carries this sentence's pause, so its completion is delayed by that much before
        // the next sentence starts.
        return speakSentence(sentences[finalIndex].text, peekNextSegment(finalIndex), formatUtteranceId(paragraph, finalIndex, sentences[finalIndex].interval))
    }

    /**
     * A '.' between two digits, as in "3.14", is a decimal point. A dot at either end of the text
     * never counts.
     */
    private fun isDecimalDot(char: Char, text: String, index: Int): Boolean {
        if (char != '.') return false
        if (index in 1 until text.length - 1) {
            return text[index - 1].isDigit() && text[index + 1].isDigit()
        }
        return false
    }

    /**
     * Blank text, or text made only of the listed punctuation, is not worth its own utterance.
     */
    private fun isSpeakable(text: String): Boolean {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return false
        return !PUNCTUATION_PATTERN.matcher(text).matches()
    }

    /**
     * Blank text is not sent to the engine. Instead its completion is posted at once, so the chain
     * still advances after the encoded pause. Returns -1 when the engine in use is missing.
     */
    private fun speakSentence(text: String, nextText: String?, utteranceId: String, queueMode: Int = TextToSpeech.QUEUE_FLUSH): Int {
        if (text.trim().isEmpty()) {
            ttsListener.onDone(utteranceId, true)
            return 0
        }
        val errorCode = if (usingCustomTts) cloudTts?.speak(text, nextText, utteranceId) ?: -1
        else systemTts?.speak(text, queueMode, bundleOf(), utteranceId) ?: -1
        Logger2.info(TAG, "speak $utteranceId -> $text")
        return errorCode
    }

    /**
     * Lookahead text for the cloud engine: the next sentence in this paragraph, or else the first
     * sentence of the next loaded paragraph, split by the same rules as speakParagraph. Null at
     * the chapter's end.
     */
    private fun peekNextSegment(index: Int): String? {
        if (index !in sentences.indices) return null
        if (index < sentences.size - 1) return sentences[index + 1].text
        if (currentParagraphIndex !in paragraphs.indices || currentParagraphIndex >= paragraphs.size - 1) return null
        val nextParagraph = paragraphs[currentParagraphIndex + 1]
        // Side effect: the next paragraph's text may be filled from the book here, before it is
        // spoken.
        val text = fillParagraphText(nextParagraph)
        var sentenceText = ""
        for (i in text.indices) {
            val char = text[i]
            sentenceText += char
            if (symbolsWithInterval.contains(char) && readingInterval > 0) {
                if (isSpeakable(sentenceText) && !isDecimalDot(char, text, i)) {
                    return sentenceText
                }
            } else {
                if ((char == '.' || char == '!' || char == '?' || char == '。' || char == '！' || char == '？' || char == ';' || char == '；')
                    && isSpeakable(sentenceText) && !isDecimalDot(char, text, i)) {
                    return sentenceText
                }
            }
        }
        return if (isSpeakable(sentenceText)) sentenceText else null
    }

    /**
     * Advances after a sentence finishes: next sentence, then next loaded paragraph, then
     * end-of-book handling, the stop-after-chapter option, and finally the next chapter. The id's
     * paragraph index is used directly as a position in paragraphs.
     */
    private fun onUtteranceComplete(utteranceId: String?): Int {
        Logger2.info(TAG, "utterance complete $utteranceId")
        // A completion that arrives after a pause, including one delayed by an interval, must not
        // restart playback.
        if (ListeningBook.playingState.get() == PlaybackStateCompat.STATE_PAUSED) return 0
        var errorCode = 0
        val info = parseUtteranceInfo(utteranceId) ?: return -1
        if (info.sentenceIndex + 1 in sentences.indices) {
            sentences.getOrNull(info.sentenceIndex + 1)?.let {
                ListeningBook.onParagraphChanged(it.paragraph, it)
                errorCode = speakSentence(it.text, peekNextSegment(info.sentenceIndex + 1), formatUtteranceId(it.paragraph, info.sentenceIndex + 1, it.interval))
            }
        } else if (info.paragraphIndex + 1 in paragraphs.indices) {
            errorCode = speakParagraph(paragraphs[info.paragraphIndex + 1], forward = true)
        } else if (finishIfEndOfBook(ListeningBook.listeningChapterIndex, info.paragraphIndex)) {
            stopPlayback()
            return -1
        } else if (ListeningBook.stopWhenCompleteCurrentChapter) {
            ListeningBook.stopWhenCompleteChapter()
            return 0
        } else {
            // Moves to the start of the chapter after the loaded one. With nothing loaded there is
            // no chapter to advance from, so it returns -1.
            paragraphs.firstOrNull()?.let {
                play(it.chapterIndex + 1, 0)
            } ?: return -1
        }
        return errorCode
    }

    /**
     * Rebuilds the whole notification so that the play/pause button matches the current state.
     * Failures are ignored.
     */
    private fun showNotification() {
        try {
            val builder = buildNotification()
            notificationManager.notify(NOTIFICATION_ID, builder.build())
        } catch (e: Exception) {
        }
    }

    @SuppressLint("RestrictedApi")
    private fun buildNotification(): NotificationCompat.Builder {
        // With no book, name is "null", because toString is called on the nullable value.
        val name = ListeningBook.listeningBook?.name.toString()
        val chapterTitle = paragraphs.firstOrNull()?.chapterTitle?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.tts_no_chapter)
        val builder = NotificationCompat.Builder(this, TTS_NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_notification_small)
            .setSubText(getString(R.string.tts_voice_book))
            .setOngoing(true)
            .setContentTitle(name).setContentText(chapterTitle)
        // Tapping the notification opens ListeningBookActivity.
        val contentIntent = PendingIntent.getActivity(
            this, 0, Intent(this, ListeningBookActivity::class.java).apply { action = "activity" },
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )
        builder.setContentIntent(contentIntent).setVibrate(null).setSound(null).setLights(Color.TRANSPARENT, 0, 0)
        builder.setLargeIcon(largeIcon)
        builder.addAction(R.mipmap.ic_notification_previous, getString(R.string.tts_previous_chapter), createActionIntent(ACTION_PREVIOUS_CHAPTER))
        if (ListeningBook.isPlaying()) {
            builder.addAction(R.mipmap.ic_notification_pause, getString(R.string.tts_pause), createActionIntent(ACTION_PAUSE))
        } else {
            builder.addAction(R.mipmap.ic_notification_resume, getString(R.string.tts_resume), createActionIntent(ACTION_RESUME))
        }
        builder.addAction(R.mipmap.ic_notification_next, getString(R.string.tts_next_chapter), createActionIntent(ACTION_NEXT_CHAPTER))
        builder.addAction(R.mipmap.ic_notification_stop, getString(R.string.tts_stop), createActionIntent(ACTION_STOP))
        // The compact view shows all four actions in the order added: previous chapter, pause or
        // resume, next chapter, stop.
        builder.setStyle(androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2, 3))
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        return builder
    }

    /**
     * EPUB books list their images through EpubFile, and other books use the files in their image
     * folder. Each image is described on the IO dispatcher into a description folder, which
     * fillParagraphText later reads in place of the image tag.
     */
    private fun loadBookImages(book: Book) {
        val images = if (book.isEpub) {
            EpubFile.getImages(book)
        } else {
            LocalBook.getBookImageDir(book.originName).list()?.toList() ?: emptyList()
        }
        if (images.isEmpty()) return
        val imageDescDir = LocalBook.getBookImageDescDir(book.originName)
        if (!imageDescDir.exists()) imageDescDir.mkdirs()
        val textRecognizer = MlTextRecognizer(appCtx)
        coroutineScope.launch(Dispatchers.IO) {
            for (image in images) {
                // Stop describing images once the service is gone
                if (!serviceActive) break
                textRecognizer.describeImage(book, image, imageDescDir, recognizeRepository)
            }
        }
    }

    /**
     * Every action shares request code 0, but the PendingIntents stay distinct because their
     * intents carry different actions.
     */
    private fun createActionIntent(actionStr: String): PendingIntent? {
        val intent = Intent(this, VoiceBookService::class.java).apply { action = actionStr }
        return PendingIntent.getService(this, 0, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    companion object {
        private const val TAG = "VoiceBookService"
        private const val NOTIFICATION_ID = 101
        private const val TTS_NOTIFICATION_CHANNEL_ID = "channel_evnotec_read_aloud"

        private const val ACTION_PLAY = "net.evnotec.tools.listening_book_ACTION_PLAY"
        private const val ACTION_PAUSE = "net.evnotec.tools.listening_book_ACTION_PAUSE"
        private const val ACTION_RESUME = "net.evnotec.tools.listening_book_ACTION_RESUME"
        private const val ACTION_STOP = "net.evnotec.tools.listening_book_ACTION_STOP"
        private const val ACTION_PREVIOUS_CHAPTER = "net.evnotec.tools.listening_book_ACTION_PREVIOUS_CHAPTER"
        private const val ACTION_NEXT_CHAPTER = "net.evnotec.tools.listening_book_ACTION_NEXT_CHAPTER"
        private const val ACTION_PREVIOUS_PARAPGRAPH = "net.evnotec.tools.listening_book_ACTION_PREVIOUS_PARAPGRAPH"
        private const val ACTION_NEXT_PARAPGRAPH = "net.evnotec.tools.listening_book_ACTION_NEXT_PARAPGRAPH"
        private const val ACTION_CLEAR = "net.evnotec.tools.listening_book_ACTION_CLEAR"
        private const val ACTION_CHANGE_TTS_ENGINE = "net.evnotec.tools.listening_book_ACTION_CHANGE_TTS_ENGINE"
        private const val ACTION_CHAGE_RATE = "net.evnotec.tools.listening_book_ACTION_CHAGE_RATE"
        private const val ACTION_CHAGE_INTERVAL_AND_SYMBOLS = "net.evnotec.tools.listening_book_ACTION_CHAGE_INTERVAL_AND_SYMBOLS"
        private const val ACTION_CHANGE_LOW_LATENCY_MODE = "net.evnotec.tools.listening_book_ACTION_CHANGE_LOW_LATENCY_MODE"

        private const val EXTRA_CHAPTER_INDEX = "_chapter_index"
        private const val EXTRA_PARAGRAPH_INDEX = "_paragraph_index"
        private const val EXTRA_TTS_ENGINE = "_tts_engine"
        private const val EXTRA_SPEECH_RATE = "_speech_rate"
        private const val EXTRA_INTERVAL = "_interval"
        private const val EXTRA_SYMBOLS = "_symbols"
        private const val EXTRA_LOW_LATENCY_ENABLED = "_low_latency_enabled"

        /**
         * Shared by every service instance because it is in the companion, and written in each
         * onCreate.
         */
        private var startUptimeMillis = 0L
        /**
         * One or more ASCII or full-width punctuation marks and quotes. isSpeakable rejects text
         * that matches it entirely.
         */
        private val PUNCTUATION_PATTERN = Pattern.compile("[,.\"?!:;，。；：“”‘’！？]+")

        /**
         * The paragraph index may be Int.MAX_VALUE to start at the chapter's last paragraph, as
         * play understands it.
         */
        fun buildPlayIntent(context: Context, chapterIndex: Int, paragraphIndex: Int) = Intent(context, VoiceBookService::class.java).apply {
            action = ACTION_PLAY
            putExtra(EXTRA_CHAPTER_INDEX, chapterIndex)
            putExtra(EXTRA_PARAGRAPH_INDEX, paragraphIndex)
        }

        fun buildPauseIntent(context: Context) = Intent(context, VoiceBookService::class.java).apply {
            action = ACTION_PAUSE
        }

        fun buildResumeIntent(context: Context) = Intent(context, VoiceBookService::class.java).apply {
            action = ACTION_RESUME
        }

        fun buildStopIntent(context: Context) = Intent(context, VoiceBookService::class.java).apply {
            action = ACTION_STOP
        }

        fun buildPreviousChapterIntent(context: Context) = Intent(context, VoiceBookService::class.java).apply {
            action = ACTION_PREVIOUS_CHAPTER
        }

        fun buildPreviousParagraphIntent(context: Context) = Intent(context, VoiceBookService::class.java).apply {
            action = ACTION_PREVIOUS_PARAPGRAPH
        }

        fun buildNextParagraphIntent(context: Context) = Intent(context, VoiceBookService::class.java).apply {
            action = ACTION_NEXT_PARAPGRAPH
        }

        fun buildNextChapterIntent(context: Context) = Intent(context, VoiceBookService::class.java).apply {
            action = ACTION_NEXT_CHAPTER
        }

        fun buildClearIntent(context: Context) = Intent(context, VoiceBookService::class.java).apply {
            action = ACTION_CLEAR
        }

        fun buildTtsEngineIntent(context: Context, engine: String) = Intent(context, VoiceBookService::class.java).apply {
            action = ACTION_CHANGE_TTS_ENGINE
            putExtra(EXTRA_TTS_ENGINE, engine)
        }

        fun buildSpeechRateIntent(context: Context, rate: Float) = Intent(context, VoiceBookService::class.java).apply {
            action = ACTION_CHAGE_RATE
            putExtra(EXTRA_SPEECH_RATE, rate)
        }

        fun buildIntervalIntent(context: Context, interval: Long, symbol: String) = Intent(context, VoiceBookService::class.java).apply {
            action = ACTION_CHAGE_INTERVAL_AND_SYMBOLS
            putExtra(EXTRA_INTERVAL, interval)
            putExtra(EXTRA_SYMBOLS, symbol)
        }

        fun buildLowLatencyIntent(context: Context, enabled: Boolean) = Intent(context, VoiceBookService::class.java).apply {
            action = ACTION_CHANGE_LOW_LATENCY_MODE
            putExtra(EXTRA_LOW_LATENCY_ENABLED, enabled)
        }

        /**
         * Needs exactly six "_" parts. Example: "tools_book_3_5_2_500" gives chapter 3, paragraph
         * 5, sentence 2. Any other shape, or a non-numeric part, gives null.
         */
        private fun parseUtteranceInfo(utteranceId: String?): UtteranceInfo? {
            if (utteranceId == null) return null
            val parts = utteranceId.split("_")
            if (parts.size != 6) return null
            val chapterIndex = parts[2].toIntOrNull() ?: return null
            val paragraphIndex = parts[3].toIntOrNull() ?: return null
            val sentenceIndex = parts[4].toIntOrNull() ?: return null
            return UtteranceInfo(chapterIndex, paragraphIndex, sentenceIndex)
        }

        // Utterance ids look like tools_book_<chapter>_<paragraph>_<sentence>_<interval>
        private fun formatUtteranceId(paragraph: Paragraph, sentenceIndex: Int, interval: Long): String {
            return String.format("tools_book_%d_%d_%d_%d", paragraph.chapterIndex, paragraph.paragraphIndexInChapter, sentenceIndex, interval)
        }

        /**
         * Pause length in milliseconds, taken from the last of six "_" parts. Example:
         * "tools_book_3_5_2_500" gives 500. A null id, a wrong shape or a non-numeric value gives
         * 0.
         */
        fun parseDuration(utteranceId: String?): Long {
            if (utteranceId == null) return 0L
            val parts = utteranceId.split("_")
            return if (parts.size == 6) parts.lastOrNull()?.toLongOrDefault(0L) ?: 0L else 0L
        }
    }
}
