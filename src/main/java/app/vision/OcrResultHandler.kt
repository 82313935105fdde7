/*
 * Handles recognized text in one of two ways, chosen by the pending flag. While pending is set, it
 * copies each block and its lines into HmsBlock and HmsLine values, serializes them to JSON and
 * opens the OCR result activity. Otherwise it joins the block texts and speaks them after the
 * result earcon. Speech runs at most once every 700 ms, and the same text is not repeated within 5
 * seconds of lastTextTime. start seeds lastTextTime, so that 5-second window is first measured
 * from start.
 */
package app.vision

import android.content.Context
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import app.tts.EnhancedTextToSpeech
import feedback.EarconPlayer
import net.evnotec.tools.vision.OCRImageResultActivity
import net.evnotec.tools.vo.HmsBlock
import net.evnotec.tools.vo.HmsLine
import net.evnotec.tools.vo.HmsText
import resources.OtherResourceIds
import resources.ResourceIds3
import app.util2.JsonUtils

class OcrResultHandler(context: Context, enhancedTts: EnhancedTextToSpeech, private val earconPlayer: EarconPlayer) :
    BaseReporter(context, enhancedTts) {
    private var lastText: String? = null
    private var lastTextTime = 0L
    private var lastSpeakTime = 0L
    override fun start() {
        super.start()
        lastTextTime = SystemClock.uptimeMillis()
    }

    /**
     * @param result [HmsText]
     */
    override fun process(result: Any?) {
        if (result !is HmsText) return
        // Capture path: the full block and line structure, with borders, is handed to the result
        // activity.
        if (pending.get()) {
            cancelPendingRunnable("")
            val blocks = ArrayList<HmsBlock>()
            for (i in 0 until result.blocks.size()) {
                val block = result.blocks[i]
                val lines = ArrayList<HmsLine>()
                for (line in block.contents) {
                    val blockTexts = line.stringValue
                    val blockBox = line.border
                    lines.add(HmsLine(blockTexts, blockBox))
                }
                val blockTexts = block.stringValue
                val blockBox = block.border
                blocks.add(HmsBlock(blockTexts, blockBox, lines))
            }

            // The limit is 512 * 1024 = 524288 bytes of the UTF-8 encoded JSON; a larger result
            // returns without opening anything.
            val json = JsonUtils.toJson(blocks)!!
            // Skip results too large to pass to the result activity
            if (json.toByteArray().size >= 512 * 1024) return
            val intent = OCRImageResultActivity.createIntent(context, json)
            
            context.startActivity(intent)
        } else {
            // lastSpeakTime is updated before the empty check, so even an empty result holds off
            // the next one for 700 ms.
            if (SystemClock.uptimeMillis() - lastSpeakTime < 700) return
            lastSpeakTime = SystemClock.uptimeMillis()
            val builder = StringBuilder()
            for (i in 0 until result.blocks.size()) {
                val block = result.blocks[i]
                builder.append(block.stringValue).append(",")
            }
            val text = builder.toString()
            if (text.isEmpty()) return
            cancelPendingRunnable("handle result")
            // A skipped repeat does not update lastTextTime; for example, the same text 3000 ms
            // later is skipped, but 5000 ms after lastTextTime it is spoken again.
            if (lastText == text && SystemClock.uptimeMillis() - lastTextTime < 5000) {
                return
            }
            setProcessing(true)
            lastText = text
            lastTextTime = SystemClock.uptimeMillis()
            earconPlayer.play(OtherResourceIds.resultEarcon);

            enhancedTts.speakText(text, TextToSpeech.QUEUE_FLUSH, null, "tools_${count++}")
        }
    }

    override fun getSpeechText(): String {
        return context.getString(ResourceIds3.ocrSpeechText)
    }

    override fun stop() {
        super.stop()
       enhancedTts.stopPlayback()
    }
}
