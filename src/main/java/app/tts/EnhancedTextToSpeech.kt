/*
 * Plays speech through a SonicAudioPlayer with volume and speed multipliers, using the platform
 * TextToSpeech engine as the source. When either multiplier is above 1, speakText asks the engine
 * to synthesize to a temp file and installs a SynthesisListener. On onBeginSynthesis, that
 * listener creates a PlaybackTask and queues it on the PlaybackHandler's single worker thread. It
 * then forwards each audio chunk to the task. The task writes chunks to the player until a 7-byte
 * end marker or a stop arrives, then reports done, stop or error to the caller's listener and
 * deletes the file. The shared speaking flag is updated through the task's state callback.
 */
package app.tts

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.core.content.ContextCompat
import app.util2.Logger2
import java.io.File
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

private const val TAG = "EnhancedTextToSpeech"
 class EnhancedTextToSpeech(
    context: Context,
    ttsPrefKey: String,
    speechRatePrefKey: String,
) : BaseTextToSpeech(context, ttsPrefKey, speechRatePrefKey) {
    /**
     * Any value above 1 sends speech down the processing path; values of 1 or less use plain
     * tts.speak. It is passed on in the params bundle as "volume_multiple".
     */
    var volumeMultiple = 1f
    private var speedMultiple = 1f
    /**
     * Goes into the AudioAttributes built for each processed utterance, under the
     * "audioAttributes" key.
     */
    var audioUsage = AudioAttributes.USAGE_MEDIA
    /**
     * One player is shared by every PlaybackTask; speakText resets its params before each
     * synthesis.
     */
    private val audioTrack = SonicAudioPlayer()
    /**
     * Created and started lazily on the first processed utterance. releaseResources nulls it so
     * the next one starts a fresh thread.
     */
    private var playbackHandler: PlaybackHandler? = null
    /**
     * Stays true from the synthesis request until playback ends, errors or stops. This covers the
     * time when the engine has finished synthesizing but audio is still playing.
     */
    private val speaking = AtomicBoolean(false)
    private var synthesisListener: SynthesisListener? = null
    var onInitListener: TextToSpeech.OnInitListener? = null
    /**
     * On the direct path this is installed on the engine itself; on the processed path it receives
     * callbacks relayed by SynthesisListener and PlaybackTask.
     */
    private var progressListener: UtteranceProgressListener? = null

    /**
     * Prefers the device-protected cache and falls back to the normal cache dir when that context
     * is null.
     */
    private val tempDir = ContextCompat.createDeviceProtectedStorageContext(context)?.let { deviceContext ->
        File(deviceContext.cacheDir, "tts_temp")
    } ?: File(context.cacheDir, "tts_temp")
    /**
     * Deletes every regular file left from earlier runs; a failure on one file does not stop the
     * rest.
     */
    init {
        if (!tempDir.exists()) {
            tempDir.mkdirs()
        }
        tempDir.listFiles()?.forEach {
            runCatching { if (it.isFile) it.delete() }
        }
    }
    private var lastCleanupTime = System.currentTimeMillis()
    /**
     * Runs at most once per 30 minutes; because lastCleanupTime starts at construction, the first
     * sweep happens 30 minutes after it. File names are creation times in milliseconds, and files
     * more than a minute old are deleted. For example, at time 10,000,000 the cutoff is 9,940,000,
     * so "9939000" goes. A name that is not a Long throws inside runCatching and is skipped.
     */
    private fun cleanupOldFiles() {
        val currentTime = System.currentTimeMillis()

        // 每30分钟清理一次
        if (currentTime - lastCleanupTime < 30 * 60 * 1000) return

        lastCleanupTime = currentTime

        val oneMinuteAgo = currentTime -  60 * 1000

        tempDir.listFiles()?.forEach { file ->
            runCatching {
                if (file.name.toLong() <= oneMinuteAgo && file.isFile && file.exists()) {
                    file.delete()
                }
            }
        }
    }

    override fun notifyInit(status: Int) {
        super.notifyInit(status)
        onInitListener?.onInit(status)
    }

    override fun setSpeedMultiple(speedMultiple: Float) {
        this.speedMultiple = speedMultiple
    }

    /**
     * Stops the worker thread and player before shutting down the engine, then clears the flag.
     */
    override fun releaseResources() {
        super.releaseResources()
        cleanupOldFiles()
        playbackHandler?.shutdown()
        playbackHandler = null
        audioTrack.stop()
        textToSpeech?.shutdown()
        speaking.set(false)
    }

    /**
     * The engine alone turns false once file synthesis ends while audio still plays, hence the OR
     * with the flag.
     */
    fun isSpeaking(): Boolean {
        return (textToSpeech?.isSpeaking ?: false) || speaking.get()
    }

    fun setProgressListener(listener: UtteranceProgressListener) {
        progressListener = listener
    }

    private fun needsProcessing(): Boolean {
        return volumeMultiple > 1.0f || speedMultiple > 1.0f
    }

    /**
     * Always stops earlier playback first, so a previous utterance is cut off whatever queueMode
     * says. Returns ERROR if there is no engine; otherwise returns the engine's result.
     */
    fun speakText(text: CharSequence?, queueMode: Int, params: Bundle?, utteranceId: String?): Int {
        stopPlayback()
        val tts = textToSpeech ?: run {
            Logger2.i(TAG,"tts is null")
            return TextToSpeech.ERROR
        }

        if (!needsProcessing()) {
            tts.setOnUtteranceProgressListener(progressListener)
            return tts.speak(text, queueMode, params, utteranceId)
        }

        if (playbackHandler == null) {
            playbackHandler = PlaybackHandler().also { it.start() }
        }
        val handler = playbackHandler ?: run {
            Logger2.i(TAG, "process handle is null")
            return TextToSpeech.ERROR
        }

        // Nothing is synthesized; the listener gets onDone right away, but only when an id is
        // given.
        if (text.isNullOrEmpty()) {
            if (!utteranceId.isNullOrEmpty()) {
                progressListener?.onDone(utteranceId)
            }
            return TextToSpeech.SUCCESS
        }

        cleanupOldFiles();

        // A caller's bundle is modified in place.
        val finalParams = params ?: Bundle()

        // Store audio parameters
        finalParams.putFloat("volume_multiple", volumeMultiple)
        finalParams.putFloat("speed_multiple", speedMultiple)

        val mAudioAttributes  = AudioAttributes.Builder()
            .setUsage(audioUsage)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        finalParams.putParcelable("audioAttributes",mAudioAttributes)

        val queuingListener = tempDir.let { tempDir ->
            val file = File(tempDir, System.currentTimeMillis().toString())
            audioTrack.setParams(SonicAudioPlayer.AudioParams.fromBundle(finalParams, true))
            speaking.set(true)
            SynthesisListener(
                audioTrack, handler, utteranceId, progressListener, file,
                onCompleteCallback = { isSpeaking ->
                    speaking.set(isSpeaking)
                }
            ).also { synthesisListener = it }
        }

        // Each call installs a new listener; it ignores callbacks whose id differs from its own
        // utteranceId.
        tts.setOnUtteranceProgressListener(queuingListener)
        // Playback is fed by the chunks that reach onAudioAvailable; the file is only deleted once
        // playback ends or an error arrives.
        val result = tts.synthesizeToFile(text, finalParams, queuingListener.ttsFile, utteranceId)

        // A failed request gets no further callbacks to clear the flag, so it is cleared here.
        if (result != TextToSpeech.SUCCESS) {
            speaking.set(false)
        }
        return result

    }

    /**
     * Drops queued tasks, stops the running one with STOPPED, then stops the engine, which may
     * report onStop to the current listener.
     */
    fun stopPlayback() {
        speaking.set(false)
        playbackHandler?.cancelPending()
        textToSpeech?.stop()
    }

    /**
     * Runs tasks one at a time, in order, on its own thread; start must be called for queued items
     * to run.
     */
    private class PlaybackHandler {
        private val queue = LinkedBlockingQueue<PlaybackTask>()
        private var currentItem: PlaybackTask? = null
        private val thread = Thread { this.messageLoop() }

        /**
         * Only an interrupt seen by take ends the loop.
         */
        private fun messageLoop() {

            while (true) {
                try {
                    currentItem = queue.take()
                } catch (e: InterruptedException) {
                    Logger2.d(TAG,"MessageLoop : Shutting down (interrupted)", )
                    break
                }
                currentItem!!.run()
                currentItem = null
            }
        }

        /**
         * The queue is unbounded, so put does not block; if interrupted, the item is dropped.
         */
        fun enqueue(item: PlaybackTask) {
            try {
                queue.put(item)
            } catch (e: InterruptedException) {
                return
            }
        }

        fun shutdown() {
            cancelPending()
            thread.interrupt()
        }

        fun start() {
            thread.start()
        }

        /**
         * Queued tasks that never started are simply removed; only the running task is told to
         * stop.
         */
        fun cancelPending() {
            queue.clear()
            currentItem?.stopWithStatus(TextToSpeech.STOPPED)
        }
    }

    /**
     * Bridges engine callbacks for one utterance id to its PlaybackTask. lock guards playbackTask
     * and errorCode, and finished records that onDone was handled.
     */
    private class SynthesisListener(
        private val audioTrack: SonicAudioPlayer,
        private val audioPlaybackHandler: PlaybackHandler,
        private val utteranceId: String?,
        private val downstreamListener: UtteranceProgressListener?,
        val ttsFile: File,
        private val onCompleteCallback: ((Boolean) -> Unit)? = null
    ) : UtteranceProgressListener() {
        private val lock = Object()
        private var playbackTask: PlaybackTask? = null

        @Volatile
        private var finished = false

        /**
         * Stays SUCCESS until an error or stop; once STOPPED, later onDone and onBeginSynthesis
         * calls return early.
         */
        private var errorCode = TextToSpeech.SUCCESS

        /**
         * If synthesis never began, it reports the outcome directly. Otherwise, on success it
         * queues the 7-byte end marker so the task plays what it holds and then finishes; on error
         * it stops the task. Task calls happen outside the lock.
         */
        override fun onDone(id: String?) {
            if (utteranceId != id) return
            val currentTask: PlaybackTask?
            val code: Int
            synchronized(lock) {
                if (finished) {
                    Logger2.i(TAG,"Duplicate call to done()")
                    return
                }
                if (errorCode == TextToSpeech.STOPPED) {
                    Logger2.d(TAG,"Request has been aborted.")
                    return
                }
                finished = true
                currentTask = playbackTask
                if (currentTask == null) {
                    Logger2.i(TAG,"done() was called before start() call $id")
                    if (errorCode == TextToSpeech.SUCCESS) {
                        downstreamListener?.onDone(id)
                    } else {
                        downstreamListener?.onError(id, errorCode)
                    }
                    return
                }
                code = errorCode
            }

            if (code == TextToSpeech.SUCCESS) currentTask?.writeBuffer(ByteArray(7))
            else currentTask?.stopWithStatus(code)

        }

        override fun onStart(id: String?) {
        }

        override fun onError(id: String?) {
            onError(id, TextToSpeech.ERROR)
        }

        /**
         * Saves the code and deletes the file under the lock, then stops any task and clears
         * speaking. With no task yet, the downstream listener hears of the error only when a later
         * onDone reports the saved code.
         */
        override fun onError(id: String?, errorCode: Int) {
            Logger2.w(TAG,"onError $id $errorCode")
            if (utteranceId != id) return
            val currentTask: PlaybackTask?
            synchronized(lock) {
                if (finished) return
                this.errorCode = errorCode
                currentTask = playbackTask
                deleteTtsFile()
            }
            currentTask?.stopWithStatus(errorCode)
            onCompleteCallback?.invoke(false)
        }

        private fun deleteTtsFile() {
            runCatching {
                if (ttsFile.exists()) {
                    ttsFile.delete()
                }
            }.onFailure { it.printStackTrace() }
        }

        /**
         * With a task, the stop is reported through the task's finishPlayback; without one, onStop
         * is sent downstream here.
         */
        override fun onStop(id: String?, interrupted: Boolean) {
            if (utteranceId != id) return
            val currentTask: PlaybackTask?
            synchronized(lock) {
                if (finished) return
                if (errorCode == TextToSpeech.STOPPED) {
                    Logger2.i(TAG,"stop() called twice")
                    return
                }
                currentTask = playbackTask
                errorCode = TextToSpeech.STOPPED
            }
            currentTask?.stopWithStatus(TextToSpeech.STOPPED)
                ?: downstreamListener?.onStop(id, true)
            onCompleteCallback?.invoke(false)
        }

        /**
         * A chunk arriving before onBeginSynthesis has created a task sets ERROR_OUTPUT. The task
         * and the downstream listener share a private copy, so later changes to the engine's array
         * can't affect it.
         */
        override fun onAudioAvailable(id: String?, audio: ByteArray?) {
            if (audio == null) return
            if (utteranceId != id) return
            val ret: PlaybackTask
            synchronized(lock) {
                ret = playbackTask ?: run {
                    errorCode = TextToSpeech.ERROR_OUTPUT
                    return
                }
                if (errorCode != TextToSpeech.SUCCESS) {
                    Logger2.d(TAG,"Error was raised " + this.errorCode)
                    return
                }
            }
            val copiedAudio = audio.copyOf()
            downstreamListener?.onAudioAvailable(id, copiedAudio)
            try {
                ret.writeBuffer(copiedAudio)
            } catch (e: InterruptedException) {
                synchronized(lock) {
                    errorCode = TextToSpeech.ERROR_OUTPUT
                }
            }
        }

        /**
         * Creates a task in the engine's sample rate, format and channel count and queues it.
         * Invalid channel counts, earlier stops or errors, and a second start all return before
         * any task is made.
         */
        override fun onBeginSynthesis(
            id: String?, sampleRateInHz: Int, audioFormat: Int, channelCount: Int
        ) {
            if (utteranceId != id) return
            val channelConfig = SonicAudioPlayer.channelMask(channelCount)
            synchronized(lock) {
                if (channelConfig == AudioFormat.CHANNEL_INVALID) {
                    Logger2.e(TAG,"Unsupported number of channels :$channelCount")
                    errorCode = TextToSpeech.ERROR_OUTPUT
                    return
                }
                if (errorCode == TextToSpeech.STOPPED) {
                    Logger2.d(TAG,"stop() called before start(), returning." + id)
                    return
                }
                if (errorCode != TextToSpeech.SUCCESS) {
                    Logger2.d(TAG,"Error was raised " + this.errorCode)
                    return
                }
                if (playbackTask != null) {
                    Logger2.e(TAG,"Start called twice")
                    return
                }

                val task = PlaybackTask(
                    audioTrack, sampleRateInHz, audioFormat, channelCount, id, ttsFile,
                    downstreamListener, onCompleteCallback
                )
                audioPlaybackHandler.enqueue(task)
                playbackTask = task
            }
        }

        /**
         * Has no id check or lock, and the task's handler does nothing.
         */
        override fun onRangeStart(id: String?, start: Int, end: Int, frame: Int) {
            playbackTask?.onRangeProgress(frame, start, end)
        }
    }

    /**
     * Chunks are put on the queue by engine threads and taken by run on the handler thread. state
     * goes from INITIALIZED to BUSY when run starts, or to STOPPED in stopWithStatus. Whichever
     * change happens first decides whether run or stopWithStatus calls finishPlayback.
     */
    private class PlaybackTask(
        private val audioTrack: SonicAudioPlayer,
        private val sampleRate: Int,
        private val audioFormat: Int,
        private val channelCount: Int,

        private val utteranceId: String?,
        private val ttsFile: File,
        private val listener: UtteranceProgressListener?,
        private val onStateChanged: ((Boolean) -> Unit)? = null
    ) : AudioTrack.OnPlaybackPositionUpdateListener, Runnable {
        companion object {
            private const val STATE_INITIALIZED = 0
            private const val STATE_BUSY = 1
            private const val STATE_STOPPED = 2
        }

        private val lock: Lock = ReentrantLock()


        private val chunkQueue = LinkedBlockingQueue<ByteArray>()
        private val pendingChunks = LinkedList<ByteArray>()

        private val stopped = AtomicBoolean(false)

        @Volatile
        private var stopStatus = TextToSpeech.SUCCESS
        private val cancelled = AtomicBoolean(false)
        private val pendingOps = ConcurrentLinkedQueue<Any?>()
        private val state = AtomicInteger(STATE_INITIALIZED)

        private fun deleteTtsFile() {
            runCatching {
                if (ttsFile.exists()) {
                    ttsFile.delete()
                }
            }.onFailure { it.printStackTrace() }
        }

        private fun prepareTrack() {}

        /**
         * stopStatus is still SUCCESS when playback ended on the end marker, so that case reports
         * onDone.
         */
        private fun finishPlayback() {
            onStateChanged?.invoke(false)

            when (stopStatus) {
                TextToSpeech.STOPPED -> listener?.onStop(utteranceId, true)
                TextToSpeech.SUCCESS -> listener?.onDone(utteranceId)
                else -> listener?.onError(utteranceId, stopStatus)
            }
            deleteTtsFile()
        }

        private fun markStopping() {
            cancelled.set(true)
        }

        /**
         * Chunks that arrive after a stop or the end marker are dropped.
         */
        fun writeBuffer(buffer: ByteArray) {
            if (!cancelled.get() && !stopped.get())
                chunkQueue.put(buffer)
        }

        fun onRangeProgress(frame: Int, start: Int, end: Int) {}

        /**
         * The marker wakes run if it is blocked in take. If run has not started, the state swap
         * makes it return at once, and the result is reported here. Otherwise the player is paused
         * and run's loop exits and reports.
         */
        fun stopWithStatus(status: Int) {
            lock.withLock {
                stopped.set(true)
                stopStatus = status
                chunkQueue.put(ByteArray(7))
                val prevState = state.getAndSet(STATE_STOPPED)
                if (prevState == STATE_INITIALIZED) { finishPlayback(); return }
            }
            audioTrack.pause()
        }

        override fun onMarkerReached(track: AudioTrack?) {}

        override fun onPeriodicNotification(track: AudioTrack?) {}

        /**
         * If a stop came first, run does nothing. A configure failure reports ERROR_OUTPUT without
         * ever invoking onStateChanged. The end marker sets cancelled, and continue then ends the
         * loop.
         */
        override fun run() {
            if (!state.compareAndSet(STATE_INITIALIZED, STATE_BUSY)) return
            listener?.onStart(utteranceId)

            if (!audioTrack.configure(sampleRate, audioFormat, channelCount)) {
                listener?.onError(utteranceId, TextToSpeech.ERROR_OUTPUT)
                deleteTtsFile()
                return
            }
            audioTrack.setPositionListener(this)
            prepareTrack()
            val sonic=audioTrack.createSonic()
            onStateChanged?.invoke(true)
            while (!cancelled.get() && !stopped.get()) {
                val buffer  = try {
                    chunkQueue.take()
                } catch (e: InterruptedException) {
                    Logger2.d(TAG, "Interrupted waiting for buffers, cleaning up.")
                    break
                }
                // A 7-byte buffer marks the end of the audio stream
                if (buffer.size == 7) {
                    markStopping()
                    continue
                }
                audioTrack.write(buffer,sonic)
            }
            // Called on every exit from the loop, including stops and interrupts, before the
            // result is reported.
            audioTrack.finish()
            finishPlayback()
        }

    }
}
