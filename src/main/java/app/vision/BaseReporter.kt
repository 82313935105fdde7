/*
 * Turns recognition results into speech and repeats a spoken prompt on a timer while no result has
 * been handled. start() clears the processing flag and queues a reminder through the handler. When
 * the reminder fires, speakAndRepost speaks getSpeechText() and queues the next one REMINDER_DELAY
 * later, so the prompt repeats until stop(), cancelPendingRunnable or close() ends it. onSuccess
 * passes data to the subclass's process() only while processing is false. Subclasses set that flag
 * with setProcessing(true) once they speak.
 */
package app.vision

import android.content.Context
import android.os.Message
import app.tts.EnhancedTextToSpeech
import app.util2.Logger2
import app.util2.WeakRefHandler
import vision.ResultCallback
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseReporter(
    val context: Context, val enhancedTts: EnhancedTextToSpeech
) : FrameProcessor, ResultCallback {

    val logTag = javaClass.simpleName

    private var processing = false

    var count = 0

    private var closed = false

    /**
     * Set through setActive. Subclasses read it in process() to decide whether a queued prompt
     * should be dropped first.
     */
    val pending = AtomicBoolean(false)

    override fun setActive(pending: Boolean) {
        this.pending.set(pending)
    }

    override fun onSuccess(data: Any?) {
        if (processing) {
            return  // 已经处理成功
        }
        process(data)
    }

    override fun start() {
        processing = false
        postNoResultRunnable("processComplete")
    }

    override fun close() {
        Logger2.log(logTag, "close ${javaClass.simpleName}")
        closed = true
        stop()
    }

    override fun onError(msg: String) {
        Logger2.log(logTag, "fail $msg")
    }

    fun cancelPendingRunnable(msg: String) {
        Logger2.log(logTag, "cancelNoResultRunnable $msg")
        // A null token removes every message queued on this handler, so the whole pending reminder
        // chain is dropped, not just one entry.
        handler.removeCallbacksAndMessages(null)
    }

    abstract fun getSpeechText(): String

    private fun speakAndRepost() {
        // A reminder already delivered when close() runs still ends here, which stops the loop
        // from reposting.
        if (closed) {
            return
        }
        enhancedTts.speakText(getSpeechText(), 0, null, null)
        postNoResultRunnable("runnable", REMINDER_DELAY)
    }

    fun postNoResultRunnable(reason: String, delay: Long = 2000L) {
        if (closed) {
            return
        }
        Logger2.log(logTag, "postNoResultRunnable $reason")
        handler.scheduleRunnable(delay)
    }

    override fun stop() {
        processing = false
        cancelPendingRunnable("stop")
    }

    override fun isRunning(): Boolean {
        return processing
    }

    val handler by lazy {
        ReporterHandler(this)
    }

    fun setProcessing(custom: Boolean) {
        this.processing = custom
    }

    class ReporterHandler(reporter: BaseReporter) : WeakRefHandler<BaseReporter>(reporter) {

        override fun onMessage(msg: Message?, reporter: BaseReporter?) {
            when (msg?.what) {
                MESSAGE_SPEAK_AND_REPOST -> reporter?.speakAndRepost()
            }
        }

        fun scheduleRunnable(delay: Long) {
            // At most one reminder is queued at a time, so repeated start() calls don't stack
            // prompts.
            if (hasMessages(MESSAGE_SPEAK_AND_REPOST)) {
                return
            }
            sendEmptyMessageDelayed(MESSAGE_SPEAK_AND_REPOST, delay)
        }
    }

    companion object {
        private const val MESSAGE_SPEAK_AND_REPOST = 1

    }
}

// 播报通知的间隔
const val REMINDER_DELAY = 5000L
