/*
 * Turns DocumentCorrectionResult values into spoken guidance or an OCR result screen. While
 * pending is set, the result's text blocks become HmsBlock and HmsLine lists, serialized to JSON
 * and handed to OCRImageResultActivity. Otherwise the detected page's bounding box is compared
 * with the inset preview area, and a direction or status phrase is spoken at most once per 800 ms.
 * From the second final-else phrase in a row, detectCompleteCallback runs instead of speech.
 * onError and stop clear that count.
 */
package app.vision

import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import app.tts.EnhancedTextToSpeech
import app.util2.ScreenUtils
import app.util2.toJson
import net.evnotec.tools.vision.OCRImageResultActivity
import net.evnotec.tools.vo.HmsBlock
import net.evnotec.tools.vo.HmsLine
import resources.ResourceIds3

class TextScanProcessor(
    context: Context,
    enhancedTts: EnhancedTextToSpeech,
    previewBounds: Rect,
    private val detectCompleteCallback: () -> Unit
) : BaseReporter(context, enhancedTts) {
    /**
     * Holds the uptimeMillis of the last spoken hint. Its starting value of 0 lets the first hint
     * through.
     */
    private var lastDetectTime = 0L
    /**
     * A copy of the constructor Rect, shrunk by 10 dp on every side and computed once.
     */
    private val previewBounds by lazy {
        Rect(previewBounds).apply {
            inset(ScreenUtils.dpToPx(context, 10), ScreenUtils.dpToPx(context, 10))
        }
    }
    /**
     * Centre region of the inset preview. Insetting by a quarter of the width and height leaves
     * half of each, so a 1000x800 area gives a 500x400 rect in its middle.
     */
    private val scanRect by lazy {
        Rect(this@TextScanProcessor.previewBounds).apply {
            this.inset(
                this@TextScanProcessor.previewBounds.width() / 4,
                this@TextScanProcessor.previewBounds.height() / 4
            )
        }
    }
    /**
     * Counts successive results that reach the final else phrase. Any other spoken phrase, onError
     * or stop resets it.
     */
    private var failCount = 0
    override fun process(result: Any?) {
        if (result !is DocumentCorrectionProcessor.DocumentCorrectionResult) return
        // While pending, this result produces OCR output instead of guidance. A result with no
        // hmsText returns early.
        if (pending.get()) {
            cancelPendingRunnable("")
            val blocks = result.hmsText?.blocks ?: return
            val hmsBlocks: MutableList<HmsBlock> = mutableListOf()
            for (i in 0 until blocks.size()) {
                val block = blocks.get(i)
                val lines: MutableList<HmsLine> = mutableListOf()
                for (line in block.contents) {
                    lines.add(HmsLine(line.stringValue, line.border))
                }
                hmsBlocks.add(HmsBlock(block.stringValue, block.border, lines))
            }
            val json = hmsBlocks.toJson()!!
            val bytes = json.toByteArray()
            // Payloads of 512 * 1024 = 524,288 bytes or more are dropped, and no activity starts.
            if (bytes.size >= 512 * 1024) return
            val intent = OCRImageResultActivity.createIntent(context, json)
            context.startActivity(intent)
            return
        }
        cancelPendingRunnable("document correction")
        // Results arriving within 800 ms of the last spoken hint are ignored, even though the
        // pending runnable was already cancelled above.
        if (SystemClock.uptimeMillis() - lastDetectTime < 800) return
        val detectResult = result.detectResult ?: return
        val left = Math.min(detectResult.leftTopPosition.x, detectResult.leftBottomPosition.x)
        val top = Math.min(detectResult.leftTopPosition.y, detectResult.rightTopPosition.y)
        val right = Math.max(detectResult.rightTopPosition.x, detectResult.rightBottomPosition.x)
        val bottom = Math.max(detectResult.leftBottomPosition.y, detectResult.rightBottomPosition.y)
        val rect = Rect(left, top, right, bottom)
        // Checks run in order and the first match wins. First comes a box reaching past both left
        // and right, or both top and bottom. Then come corner pairs, then single sides, then a box
        // that fits scanRect or is smaller than it in both dimensions, and finally the last
        // phrase. For example, with rect.left 5 against previewBounds.left 20 and no other side
        // past, the left-only phrase is chosen.
        val text = if ((previewBounds.left > rect.left && previewBounds.right < rect.right) ||
            (previewBounds.top > rect.top && previewBounds.bottom < rect.bottom)
        ) {
            context.getString(ResourceIds3.resId2132017891)
        } else if (previewBounds.left > rect.left && previewBounds.top > rect.top) {
            context.getString(ResourceIds3.resId2132017896)
        } else if (previewBounds.left > rect.left && previewBounds.bottom < rect.bottom) {
            context.getString(ResourceIds3.resId2132017895)
        } else if (previewBounds.left > rect.left) {
            context.getString(ResourceIds3.resId2132017894)
        } else if (previewBounds.right < rect.right && previewBounds.top > rect.top) {
            context.getString(ResourceIds3.resId2132017900)
        } else if (previewBounds.right < rect.right && previewBounds.bottom < rect.bottom) {
            context.getString(ResourceIds3.resId2132017899)
        } else if (previewBounds.right < rect.right) {
            context.getString(ResourceIds3.resId2132017898)
        } else if (previewBounds.top > rect.top) {
            context.getString(ResourceIds3.resId2132017903)
        } else if (previewBounds.bottom < rect.bottom) {
            context.getString(ResourceIds3.resId2132017893)
        } else if (scanRect.contains(rect) || (scanRect.width() > rect.width() && scanRect.height() > rect.height())) {
            context.getString(ResourceIds3.resId2132017892)
        } else {
            context.getString(ResourceIds3.resId2132017897)
        }
        // failCount is not reset after the callback fires, so each further result that reaches the
        // last phrase calls the callback again.
        if (text == context.getString(ResourceIds3.resId2132017897)) {
            if (++failCount >= 2) {
                detectCompleteCallback()
                return
            }
        } else {
            failCount = 0
        }
        // Processing is marked and the time stamped before speaking, so the 800 ms gate counts
        // from here. The utterance id suffix advances count by one each time.
        setProcessing(true)
        lastDetectTime = SystemClock.uptimeMillis()
        enhancedTts.speakText(text, 0, null, "tools_" + count++)
    }

    /**
     * The error text is spoken only while pending. In every case failCount is cleared and a
     * no-result runnable is posted.
     */
    override fun onError(msg: String) {
        super.onError(msg)
        if (pending.get()) {
            enhancedTts.speakText(msg, 0, null, null)
        }
        failCount = 0
        postNoResultRunnable("on fail")
    }

    override fun stop() {
        super.stop()
        failCount = 0
    }

    override fun getSpeechText(): String = context.getString(ResourceIds3.resId2132017614)
}
