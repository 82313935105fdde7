/*
 * A foreground service that reads a book aloud by having TextToSpeech synthesize each sentence to
 * an audio file and then playing those files in order through ExoPlayer. Intents sent to
 * onStartCommand pick the action. play loads a chapter's paragraphs, and queueParagraph splits one
 * paragraph into sentences and synthesizes the first. Each finished synthesis reaches the main
 * thread through SpeechHandler, where onUtteranceComplete appends the file to the player and
 * queueNext synthesizes the next sentence, paragraph or chapter. Utterance ids encode the chapter,
 * paragraph and sentence indices, and the player listener parses the playing item's id to report
 * the current paragraph and to trim played items.
 */
package net.evnotec.tools.read.service

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import dialogs.SelectItem
import net.evnotec.tools.read.model.ListeningBook
import net.evnotec.tools.read.model.ReadBook
import net.evnotec.tools.read.ui.read.BookReadingActivity
import net.evnotec.tools.read.utils.createGson
import net.evnotec.tools.read.vo.Paragraph
import net.evnotec.tools.read.vo.Sentence
import resources.DrawableIds
import resources.OtherResourceIds
import resources.StringIds
import util.Logger2
import app.util2.PrefsUtils
import app.util2.ToastUtils
import app.util2.WeakRefHandler
import java.io.File
import splitties.init.appCtx

class VoiceBookByExoPlayService : Service() {

    /**
     * Indices decoded from an utterance id by parseUtteranceId; the book-name hash part is not
     * kept.
     */
    data class SpeechItem(
        val chapterIndex: Int,
        val paragraphIndex: Int,
        val sentenceIndex: Int
    )

    companion object {
        //播放队列中最多保留的音频条目数
        private const val SENTENCE_WINDOW = 20

        /**
         * Produces "hash_chapter_paragraph_sentence", for example chapter 3, paragraph 12,
         * sentence 0 gives "<hash>_3_12_0". The same string is the cache file name and the media
         * item tag. A negative hash only adds a minus sign, so splitting on "_" still yields four
         * parts.
         */
        private fun buildUtteranceId(paragraph: Paragraph, sentenceIndex: Int): String {
            return String.format(
                "%s_%d_%d_%d",
                paragraph.bookName.hashCode(),
                paragraph.chapterIndex,
                paragraph.paragraphIndexInChapter,
                sentenceIndex
            )
        }

        /**
         * Returns null for a null id, for an id that does not split into exactly four parts, or
         * for any non-numeric index part. The first part is never read, so only chapter, paragraph
         * and sentence indices identify an item.
         */
        private fun parseUtteranceId(utteranceId: String?): SpeechItem? {
            if (utteranceId == null) {
                return null
            }
            val split = utteranceId.split("_")
            if (split.size != 4) {
                return null
            }
            val chapterIndex = split[1].toIntOrNull()
            if (chapterIndex == null) {
                return null
            }
            val paragraphIndex = split[2].toIntOrNull()
            if (paragraphIndex == null) {
                return null
            }
            val sentenceIndex = split[3].toIntOrNull()
            if (sentenceIndex == null) {
                return null
            }
            return SpeechItem(chapterIndex, paragraphIndex, sentenceIndex)
        }
    }

    private val player by lazy {
        createPlayer()
    }

    /**
     * All paragraphs of the loaded chapter. play uses its first element's chapterIndex to decide
     * whether to reload, and queueNext indexes it with the paragraph index taken from an utterance
     * id.
     */
    private val chapterParagraphs = arrayListOf<Paragraph>()
    /**
     * Paragraphs handed to queueParagraph. onMediaItemTransition looks up the playing paragraph
     * here, and trimPlayedItems drops the entries whose media items it removes.
     */
    private val queuedParagraphs = arrayListOf<Paragraph>()
    /**
     * Sentences of the most recently queued paragraph only; queueParagraph replaces the list, so
     * sentence indices in queueNext always refer to that paragraph.
     */
    private val queuedSentences = arrayListOf<String>()

    /**
     * Holds the synthesized files, named by utterance id, and the silence file; the directory is
     * created on first access if missing.
     */
    private val bookCacheDir by lazy {
        File(externalCacheDir, "book").also { if (!it.exists()) it.mkdirs() }
    }

    private val silenceFile by lazy {
        File(bookCacheDir, "silence.mp3")
    }

    /**
     * Bound to the main looper. TTS progress callbacks arrive on other threads, so completions are
     * posted here and onUtteranceComplete touches the player and lists on the thread that owns the
     * player.
     */
    private val handler by lazy {
        SpeechHandler(this)
    }

    private val largeIcon by lazy {
        BitmapFactory.decodeResource(appCtx.resources, DrawableIds.notification_large_icon)
    }
    /**
     * Passes 3 to ListeningBook while the player is playing and 2 whenever it stops, including
     * pauses and buffering.
     */
    private val playerListener: Player.Listener by lazy {
        object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) {
                    ListeningBook.onPlayStateChanged(3)
                } else {
                    ListeningBook.onPlayStateChanged(2)
                }
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                if (mediaItem == null) {
                    Logger2.debug("VoiceBookByExoPlayService", "onMediaItemTransition media item null,reason = $reason")
                    return
                }
                Logger2.debug("VoiceBookByExoPlayService", "onMediaItemTransition ${mediaItem.localConfiguration?.uri}")
                // The tag set in onUtteranceComplete is the utterance id. Storing it as playingId
                // is what currentParagraphIndex and the paragraph navigation read.
                val utteranceId = mediaItem.localConfiguration?.tag?.toString() ?: return
                playingId = utteranceId
                trimPlayedItems()
                val speechItem = parseUtteranceId(utteranceId)
                // If the id does not parse, speechItem is null and no Int index equals null, so
                // nothing is reported.
                val paragraphIndex =
                    queuedParagraphs.firstOrNull { it.chapterIndex == speechItem?.chapterIndex && it.paragraphIndexInChapter == speechItem?.paragraphIndex }
                if (paragraphIndex != null) {
                    ListeningBook.onParagraphChanged(paragraphIndex, Sentence("", 0, 0, 0))
                }
            }

            /**
             * Any playback error ends the service after a toast; onDestroy then shuts down TTS and
             * releases the player.
             */
            override fun onPlayerError(error: PlaybackException) {
                error.printStackTrace()
                ToastUtils.showToast(this@VoiceBookByExoPlayService, "播放错误 ${error.errorCodeName}")
                stopSelf()
            }
        }
    }

    private var tts: TextToSpeech? = null
    /**
     * Becomes true only after initListener runs; until then onStartCommand parks play requests in
     * pendingPlay.
     */
    private var ready = false
    private var playingId: String? = null
    /**
     * Id of the newest finished synthesis, kept so trimPlayedItems can restart queueNext after
     * freeing room in the playlist.
     */
    private var lastSynthesizedId: String? = null
    /**
     * Holds at most one deferred request; a later request replaces an earlier one.
     */
    private var pendingPlay: PlayRequest? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // The raw resource is copied once and reused on later starts because the file stays in the
        // cache directory.
        if (!silenceFile.exists()) {
            silenceFile.writeBytes(this.resources.openRawResource(OtherResourceIds.silence).readBytes())
        }
        // TTS initialization finishes asynchronously through initListener, so playback cannot
        // start here.
        initTts()
        startForeground(101, buildNotification().build())
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseTts()
        player.release()
    }

    /**
     * Picks the engine package in two ways. A book with useCustomTts supplies a JSON SelectItem in
     * ttsEngine. Otherwise the app-wide preference is used. Either choice falls back to the system
     * default engine from Settings.Secure. Any previous engine is shut down first.
     */
    private fun initTts() {
        releaseTts()
        val book = ListeningBook.listeningBook
        val context = this@VoiceBookByExoPlayService
        val enginePackageName = Settings.Secure.getString(
            contentResolver,
            "tts_default_synth"
        )

        val engine =
            if (book != null && book.useCustomTts) {
                val gson = createGson()
                // Throwing inside runCatching makes a null ttsEngine fall back exactly like
                // malformed JSON or a null value.
                val engineName = runCatching {
                    gson.fromJson<SelectItem<String>>(
                        book.ttsEngine ?: throw JsonSyntaxException("解析字符串为空"),
                        object : TypeToken<SelectItem<String>>() {}.type
                    )
                }.getOrNull()?.value ?: enginePackageName
                TextToSpeech(context, initListener, engineName)
            } else {
                val appEnginePackageName = PrefsUtils.getPrefsUtils(context).getString(
                    getString(StringIds.pk_app_tts_engine),
                    null
                ) ?: enginePackageName
                TextToSpeech(context, initListener, appEnginePackageName)
            }
        // The progress listener is attached right away, before initialization completes.
        engine.setOnUtteranceProgressListener(progressListener)
        tts = engine
    }

    private fun releaseTts() {
        tts?.shutdown()
        tts = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.debug("VoiceBookByExoPlayService", "start command $intent")
        when (intent?.action) {
            "net.evnotec.tools.listening_book_ACTION_PLAY" -> {
                // Missing extras default to the position ListeningBook already tracks.
                val chapterIndex = intent.getIntExtra(
                    "_chapter_index",
                    ListeningBook.listeningChapterIndex
                )
                val paragraphIndex = intent.getIntExtra(
                    "_paragraph_index",
                    ListeningBook.listeningParagraphIndex
                )
                if (ready) {
                    play(chapterIndex, paragraphIndex)
                } else {
                    pendingPlay = PlayRequest(chapterIndex, paragraphIndex)
                }
            }

            "net.evnotec.tools.listening_book_ACTION_PAUSE" -> {
                pause()
            }

            "net.evnotec.tools.listening_book_ACTION_RESUME" -> {
                resume()
            }

            "net.evnotec.tools.listening_book_ACTION_PREVIOUS_PARAPGRAPH" -> {
                playPreviousParagraph()
            }

            "net.evnotec.tools.listening_book_ACTION_NEXT_PARAPGRAPH" -> {
                playNextParagraph()
            }

            "net.evnotec.tools.listening_book_ACTION_PREVIOUS_CHAPTER" -> {
                playPreviousChapter()
            }

            "net.evnotec.tools.listening_book_ACTION_NEXT_CHAPTER" -> {
                playNextChapter()
            }

            "net.evnotec.tools.listening_book_ACTION_CLEAR" -> {
                clearQueue()
            }

            "net.evnotec.tools.listening_book_ACTION_CHANGE_TTS_ENGINE" -> {
                // A null or empty engine name leaves everything unchanged.
                val ttsEngine = intent.getStringExtra("_tts_engine") ?: return super.onStartCommand(intent, flags, startId)
                if (ttsEngine.isEmpty()) {
                    return super.onStartCommand(intent, flags, startId)
                }
                // Pauses and saves the new engine where initTts reads it: the app preference, or
                // the book field plus a per-book preference. It then marks TTS unready and
                // captures the current position before re-initializing. initListener replays that
                // position, restarting the paragraph at sentence 0, and resumeDelayed restarts the
                // player 500 ms later.
                pause()
                val book = ListeningBook.listeningBook
                val context = this@VoiceBookByExoPlayService
                if (book == null || !book.useCustomTts) {
                    val key = context.getString(StringIds.pk_app_tts_engine)
                    val prefs = PrefsUtils.getPrefsUtils(context)
                    prefs.edit().putString(key, ttsEngine).apply()
                } else {
                    book.ttsEngine = ttsEngine
                    val key = context.getString(StringIds.pk_tts_engine, book.bookId.toString())
                    val prefs = PrefsUtils.getPrefsUtils(context)
                    prefs.edit().putString(key, ttsEngine).apply()
                }
                ready = false
                pendingPlay = PlayRequest(ListeningBook.listeningChapterIndex, currentParagraphIndex())
                initTts()
                handler.postDelayed(this@VoiceBookByExoPlayService::resumeDelayed, 500)
            }

            "net.evnotec.tools.listening_book_ACTION_CHAGE_RATE" -> {
                // The rate is stored as a string and applied only to the player's playback speed;
                // synthesis itself is not changed. It defaults to 1.0 when the extra is missing.
                val speechRate = intent.getFloatExtra("_speech_rate", 1.0f)
                val book = ListeningBook.listeningBook
                val context = this@VoiceBookByExoPlayService
                if (book == null || !book.useCustomTts) {
                    val key = context.getString(StringIds.pk_app_speech_rate)
                    val prefs = PrefsUtils.getPrefsUtils(context)
                    prefs.edit().putString(key, speechRate.toString()).apply()
                } else {
                    book.ttsSpeechRate = speechRate.toString()
                }
                player.setPlaybackParameters(PlaybackParameters(speechRate))
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Exists as a named function so it can be passed to postDelayed as a method reference.
     */
    private fun resumeDelayed() {
        resume()
    }

    private fun createPlayer(): ExoPlayer {
        // Passing true for handleAudioFocus lets ExoPlayer request audio focus and react to losing
        // it.
        return ExoPlayer.Builder(applicationContext)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build(), true
            )
            .build()
            .also {
                it.setPlaybackParameters(PlaybackParameters(1f))
                it.addListener(playerListener)
            }
    }

    private fun resume() {
        player.play()
    }

    private fun pause() {
        player.pause()
    }

    private fun buildNotification(): NotificationCompat.Builder {
        // The title and the pause/resume action come from BaseReadAloudService's state, not from
        // this service's player.
        val isPaused = BaseReadAloudService.isPaused
        val queueCount = BaseReadAloudService.pendingCount
        val title = when {
            isPaused -> getString(StringIds.read_aloud_pause)
            queueCount > 0 -> getString(StringIds.read_aloud_playing_queue, queueCount)
            else -> getString(StringIds.read_aloud_playing)
        }.let { "$it: ${ReadBook.book?.name}" }
        val content = "测试".trim().ifBlank {  getString(StringIds.read_aloud_dec) }
        val activityIntent = Intent(this, BookReadingActivity::class.java)
        activityIntent.action = "activity"
        val builder = NotificationCompat
            .Builder(this@VoiceBookByExoPlayService, "channel_evnotec_read_aloud")
            .setSmallIcon(DrawableIds.notification_small_icon)
            .setSubText(getString(StringIds.read_aloud))
            .setOngoing(true)
            .setContentTitle(title)
            .setContentText(content)
            .setContentIntent(
                PendingIntent.getActivity(
                    this,
                    0,
                    activityIntent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            .setVibrate(null)
            .setSound(null)
            .setLights(0, 0, 0)
        builder.setLargeIcon(largeIcon)

        // Action 0 is resume or pause and action 1 is cancel, which sends ACTION_CLEAR; these are
        // the two indices shown in the compact view.
        if (isPaused) {
            builder.addAction(
                DrawableIds.ic_play,
                getString(StringIds.resume),
                buildPendingIntent("net.evnotec.tools.listening_book_ACTION_RESUME")
            )
        } else {
            builder.addAction(
                DrawableIds.ic_pause,
                getString(StringIds.pause),
                buildPendingIntent("net.evnotec.tools.listening_book_ACTION_PAUSE")
            )
        }
        builder.addAction(
            DrawableIds.ic_stop,
            getString(StringIds.cancel),
            buildPendingIntent("net.evnotec.tools.listening_book_ACTION_CLEAR")
        )
        builder.setStyle(
            androidx.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(0, 1)
        )
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        return builder
    }

    private fun playNextChapter() {
        val idx = ListeningBook.listeningChapterIndex
        // With no book the last chapter index counts as 0. For example, chapter 0 without a book
        // shows the last-chapter toast and does nothing else.
        if (idx == ListeningBook.listeningBook?.lastChapterIndex ?: 0) {
            ToastUtils.showToastRes(this, StringIds.last_chapter)
            return
        }
        // Clearing first empties chapterParagraphs, so play always takes its reload path for the
        // new chapter.
        clearQueue()
        ListeningBook.onPlayStateChanged(6)
        play(idx + 1, 0)
    }

    private fun playPreviousChapter() {
        val idx = ListeningBook.listeningChapterIndex
        if (idx == 0) {
            ToastUtils.showToastRes(this, StringIds.first_chapter)
            return
        }
        clearQueue()
        ListeningBook.onPlayStateChanged(6)
        play(idx - 1, 0)
    }

    /**
     * currentParagraphIndex is -1 when nothing is playing, and then this does nothing. For
     * example, with 10 paragraphs and paragraph 9 playing, it moves to paragraph 0 of the next
     * chapter, or pauses with a toast in the book's last chapter.
     */
    private fun playNextParagraph() {
        val paragraphIndex = currentParagraphIndex()
        if (paragraphIndex < 0) {
            return
        }
        if (paragraphIndex >= (chapterParagraphs.size - 1)) {
            if (ListeningBook.listeningChapterIndex == ListeningBook.listeningBook?.lastChapterIndex ?: 0) {
                pause()
                ToastUtils.showToastRes(this, StringIds.last_paragraph)
                return
            } else {
                play(ListeningBook.listeningChapterIndex + 1, 0)
                return
            }
        }
        play(ListeningBook.listeningChapterIndex, paragraphIndex + 1)
    }

    private fun playPreviousParagraph() {
        val paragraphIndex = currentParagraphIndex()
        // Both index 0 and -1 count as the start of the chapter. Moving back passes Int.MAX_VALUE,
        // which play turns into the previous chapter's last paragraph.
        if (paragraphIndex <= 0) {
            if (ListeningBook.listeningChapterIndex == 0) {
                pause()
                ToastUtils.showToastRes(this, StringIds.first_paragraph)
                return
            } else {
                play(ListeningBook.listeningChapterIndex - 1, Int.MAX_VALUE)
            }
            return
        }
        play(ListeningBook.listeningChapterIndex, paragraphIndex - 1)
    }

    /**
     * Takes one of two paths. For a new chapter, or when none is cached, it loads and caches the
     * paragraphs, then queues the requested one: Int.MAX_VALUE means the last paragraph, and an
     * out-of-range index queues nothing. For the cached chapter, it skips the request if that
     * paragraph is already current and TTS reports speaking. Otherwise it empties the player and
     * queues the paragraph. For example, play(4, 2) does nothing while paragraph 2 of cached
     * chapter 4 is being spoken.
     */
    private fun play(chapterIndex: Int, paragraphIndex: Int) {
        Logger2.debug("VoiceBookByExoPlayService", "play $chapterIndex $paragraphIndex")
        val cachedChapterIndex = chapterParagraphs.firstOrNull()?.chapterIndex
        if (cachedChapterIndex == null || chapterIndex != cachedChapterIndex) {
            val paragraphs = ListeningBook.loadContent(chapterIndex)
            chapterParagraphs.clear()
            chapterParagraphs.addAll(paragraphs)
            when (paragraphIndex) {
                Int.MAX_VALUE -> paragraphs.lastOrNull()?.let { queueParagraph(it) }
                in 0 until paragraphs.size -> queueParagraph(paragraphs[paragraphIndex])
            }
            return
        }
        if (currentParagraphIndex() == paragraphIndex && isSpeaking()) {
            return
        }
        if (paragraphIndex in 0 until chapterParagraphs.size) {
            player.stop()
            player.clearMediaItems()
            queueParagraph(chapterParagraphs[paragraphIndex])
        }
    }

    /**
     * Resets every playback list and id, plus any deferred request. Cached audio files are left on
     * disk.
     */
    private fun clearQueue() {
        lastSynthesizedId = null
        playingId = null
        chapterParagraphs.clear()
        queuedParagraphs.clear()
        queuedSentences.clear()
        pendingPlay = null
        player.stop()
        player.clearMediaItems()
    }

    private fun currentParagraphIndex(): Int {
        val item = parseUtteranceId(playingId)
        return item?.paragraphIndex ?: -1
    }

    /**
     * onDone and onError both post a completion, so a failed utterance still advances the chain.
     * onStart fills playingId only when nothing is playing yet, and does so on the main thread.
     */
    private val progressListener: UtteranceProgressListener by lazy {
        object : UtteranceProgressListener() {
            private var sampleRate: Int = 16000
            private var audioFormat: Int = 1
            private var channelCount = 1
            override fun onBeginSynthesis(utteranceId: String?, sampleRateInHz: Int, audioFormat: Int, channelCount: Int) {
                this.sampleRate = sampleRateInHz
                this.audioFormat = audioFormat
                this.channelCount = channelCount
            }

            override fun onStart(utteranceId: String?) {
                handler.post { if (playingId == null) playingId = utteranceId }
            }

            override fun onDone(utteranceId: String?) {
                handler.postComplete(utteranceId)
            }

            override fun onError(utteranceId: String?) {
                Logger2.error("VoiceBookByExoPlayService", "err $utteranceId")
                handler.postComplete(utteranceId)
            }
        }
    }

    /**
     * Runs the deferred request whatever status the engine reports, then clears it and marks TTS
     * ready.
     */
    private val initListener by lazy {
        TextToSpeech.OnInitListener { _ ->
            pendingPlay?.run()
            pendingPlay = null
            ready = true
        }
    }

    private fun isSpeaking(): Boolean {
        return tts?.isSpeaking ?: false
    }

    /**
     * Blank text is reported as done at once, so queueNext still advances even though no file is
     * produced. Otherwise any stale file with the same id is deleted and the text is written to
     * it. It returns the TextToSpeech code, or ERROR when there is no engine.
     */
    private fun synthesize(text: String, utteranceId: String? = null, queueMode: Int = TextToSpeech.QUEUE_FLUSH): Int {
        if (text.trim().isEmpty()) {
            progressListener.onDone(utteranceId)
            return TextToSpeech.SUCCESS
        }
        val output = File(bookCacheDir, utteranceId.toString())
        if (output.exists()) {
            output.delete()
        }
        val code = tts?.synthesizeToFile(text, bundleOf(), output, utteranceId) ?: TextToSpeech.ERROR
        return code
    }

    /**
     * Stops current TTS work, replaces the sentence list and synthesizes sentence 0. If the
     * paragraph yields no sentences, nothing is synthesized and no completion follows, so queueing
     * stops at this paragraph.
     */
    private fun queueParagraph(paragraph: Paragraph): Int {
        tts?.stop()
        queuedSentences.clear()
        queuedParagraphs.add(paragraph)
        // Ends a sentence at each listed punctuation mark and keeps the mark. A mark that follows
        // nothing but blanks is dropped. Only the final unterminated piece is trimmed. For
        // example, "Hi!! Ok" gives ["Hi!", "Ok"], and "A. B." gives ["A.", " B."].
        fun splitSentences(text: String): List<String> {
            val punctuations = setOf('.', '!', '?', '。', '！', '？')
            val result = arrayListOf<String>()
            var current = ""
            for (char in text) {
                if (char in punctuations) {
                    if (current.isNotBlank()) {
                        result.add(current + char)
                        current = ""
                    }
                } else {
                    current += char
                }
            }
            if (current.isNotBlank()) {
                result.add(current.trim())
            }
            return result
        }
        queuedSentences.addAll(splitSentences(paragraph.text))
        if (queuedSentences.isEmpty()) {
            return TextToSpeech.ERROR
        }
        return synthesize(queuedSentences[0], buildUtteranceId(paragraph, 0), TextToSpeech.QUEUE_FLUSH)
    }

    /**
     * Does nothing for an unparsable id or a full playlist; trimPlayedItems calls it again later.
     * Otherwise it picks the next sentence, then the next paragraph, then the next chapter. For
     * example, with 3 sentences the last index is 2: finishing sentence 1 synthesizes sentence 2,
     * and finishing sentence 2 falls through to the paragraph branch.
     */
    private fun queueNext(utteranceId: String?) {
        val item = parseUtteranceId(utteranceId) ?: return
        if (player.mediaItemCount >= SENTENCE_WINDOW) {
            return
        }
        val lastSentenceIndex = queuedSentences.size - 1
        when {
            item.sentenceIndex in 0 until lastSentenceIndex -> {
                synthesize(queuedSentences[(item.sentenceIndex + 1)], buildUtteranceId(chapterParagraphs[item.paragraphIndex], item.sentenceIndex + 1))
            }

            item.paragraphIndex in 0 until (chapterParagraphs.size - 1) -> {
                queueParagraph(chapterParagraphs[item.paragraphIndex + 1])
            }

            else -> {
                // The first cached paragraph supplies the current chapter; play then loads the
                // following chapter from paragraph 0.
                val paragraphIndex = chapterParagraphs.firstOrNull()
                if (paragraphIndex != null) {
                    play(paragraphIndex.chapterIndex + 1, 0)
                }
            }
        }
    }

    /**
     * Runs on the main thread. It records the id and calls queueNext even when no file exists,
     * such as for blank text or a TTS error, so the chain keeps moving.
     */
    private fun onUtteranceComplete(utteranceId: String?) {
        Logger2.debug("VoiceBookByExoPlayService", "utterance complete $utteranceId")
        val id = utteranceId ?: return
        val output = File(bookCacheDir, id)
        if (output.exists()) {
            val mediaItem = MediaItem.Builder()
                .setUri(Uri.fromFile(output))
                .setTag(id)
                .build()
            // stop() returns a finished player to IDLE, so the check below prepares it again and
            // playback restarts with the new item.
            if (player.playbackState == Player.STATE_ENDED) {
                player.stop()
                player.clearMediaItems()
            }
            player.addMediaItem(mediaItem)
            // Only an idle player needs prepare; a playing or buffering one simply continues into
            // the appended item.
            if (player.playbackState == Player.STATE_IDLE) {
                player.setPlayWhenReady(true)
                player.prepare()
            }
        }
        lastSynthesizedId = id
        queueNext(id)
    }

    /**
     * Every action uses request code 0, but the actions differ, so each PendingIntent is distinct.
     * Android 12 and later require a mutability flag.
     */
    private fun buildPendingIntent(actionStr: String): PendingIntent {
        val intent = Intent(this, VoiceBookByExoPlayService::class.java)
        intent.action = actionStr
        return PendingIntent.getService(this, 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Works only once the playlist reaches SENTENCE_WINDOW. For example, with 20 items and item 5
     * playing, the previous index is 4, so items 0 to 3 are removed: their files are deleted and
     * their paragraphs dropped. The count falls to 16, and queueNext resumes from the last
     * synthesized id.
     */
    private fun trimPlayedItems() {
        if (player.mediaItemCount < SENTENCE_WINDOW) {
            return
        }
        val currentIndex = player.previousMediaItemIndex
        for (index in 0 until currentIndex) {
            val item = player.getMediaItemAt(index)
            val utteranceId = item.localConfiguration?.tag?.toString()
            val file = File(bookCacheDir, utteranceId.toString())
            if (file.exists()) {
                Logger2.debug("VoiceBookByExoPlayService", "delete ${file.name}")
                file.delete()
            }
            val speechItem = parseUtteranceId(utteranceId)
            if (speechItem != null) {
                queuedParagraphs.removeIf { it.chapterIndex == speechItem.chapterIndex && it.paragraphIndexInChapter == speechItem.paragraphIndex }
            }
        }
        player.removeMediaItems(0, currentIndex)
        queueNext(lastSynthesizedId)
    }

    /**
     * An inner class, so run calls play on this service; instances are held in pendingPlay.
     */
    private inner class PlayRequest(val chapterIndex: Int, val paragraphIndex: Int) : Runnable {
        override fun run() {
            play(chapterIndex, paragraphIndex)
        }
    }

    private class SpeechHandler(service: VoiceBookByExoPlayService) : WeakRefHandler<VoiceBookByExoPlayService>(service, Looper.getMainLooper()) {

        /**
         * What 1 carries is an utterance id; the service argument is nullable, and a null one is
         * skipped.
         */
        override fun handleMessage(msg: Message?, handler: VoiceBookByExoPlayService?) {
            when (msg?.what) {
                1 -> {
                    handler?.onUtteranceComplete(msg.obj?.toString())
                }
            }
        }

        /**
         * Can be called from TTS callback threads; the message is handled on the main looper.
         */
        fun postComplete(id: String?) {
            val message = obtainMessage(1)
            message.obj = id
            sendMessage(message)
        }
    }
}
