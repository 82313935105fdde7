/*
 * Turns on-device text blocks into spoken hints for lining a document up in the camera preview.
 * All block borders in each result are merged into one rectangle. That rectangle is compared with
 * a window inset 20 dp inside the preview, and each side the text spills past yields a move hint.
 * Text inside the window yields either success or a tilt-or-size hint. Success calls the
 * completion callback. When the base reporter's pending flag is set, the blocks are instead sent
 * as JSON to the OCR result screen.
 */
package app.vision

import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import app.tts.EnhancedTextToSpeech
import app.util2.JsonUtils
import app.util2.Logger2
import app.util2.ScreenUtils
import app.util2.union
import androidx.core.util.valueIterator
import net.evnotec.tools.vision.OCRImageResultActivity
import net.evnotec.tools.vo.HmsBlock
import net.evnotec.tools.vo.HmsLine
import net.evnotec.tools.vo.HmsText
import resources.ResourceIds3

class DocumentPositionGuide(context: Context, enhancedTts: EnhancedTextToSpeech, previewBounds: Rect,
    private val detectCompleteCallback: () -> Unit) : BaseReporter(
    context, enhancedTts
) {
    private var stableCount = 0
    private var failCount = 0
    private var lastNotifyTime = 0L//上次播报的时间，单位毫秒
    /**
     * Lazy, so previewBounds is read on first use. For example, if dpToPx returns 60, a preview of
     * 0,0,1080,1920 becomes 60,60,1020,1860.
     */
    private val windowBounds by lazy {
        Rect(previewBounds).apply {
            inset(ScreenUtils.dpToPx(context, 20), ScreenUtils.dpToPx(context, 20))//边框20个dp
        }
    }
    /**
     * With the window above (960x1800), insets of 240 and 450 give 300,510,780,1410. Text must
     * reach beyond this box to count as well placed.
     */
    private val minBounds by lazy {
        Rect(windowBounds).apply {//四周各缩进窗口宽度和高度的1/4
            inset(windowBounds.width() / 4, windowBounds.height() / 4)
        }
    }

    override fun process(item: Any?) {
        if (item !is HmsText) return
        if (pending.get()) {
            cancelPendingRunnable("")
            // 打开识别结果页面
            val blocks = item.blocks.valueIterator().asSequence().toList().map {
                val lines = it.contents.map { line -> HmsLine(line.stringValue, line.border) }
                HmsBlock(it.stringValue, it.border, lines)
            }
            val json = JsonUtils.toJson(blocks)
            // Results of 512 KiB or more return without opening the page, because intent extras
            // pass through a size-limited binder buffer. The pending runnable has already been
            // cancelled by this point.
            if (json.toByteArray().size >= 512 * 1024) return
            val intent = OCRImageResultActivity.createIntent(context, json)
            context.startActivity(intent)
            return
        }

        // 做个简单防抖处理
        if (SystemClock.uptimeMillis() - lastNotifyTime < 700) return

        // The first border with nonzero width and height seeds the rectangle, and later borders
        // are merged into it.
        var union = Rect()//检测到的纸张框
        item.blocks.valueIterator().forEach { block ->
            if (union.width() == 0 || union.height() == 0) union.set(block.border) else union(
                union, block.border
            )
        }
        // When no text is found, the method returns without cancelling the pending runnable or
        // speaking.
        if (union.isEmpty) return
        cancelPendingRunnable("success")

        // Cases are checked in order, so earlier ones win: overflow on both opposite sides first,
        // then corners, then single sides, then the size test. For example, with the window above,
        // text spanning x 40..900 inside the vertical range gives move_left.
        val result = when {
            windowBounds.left > union.left && windowBounds.right < union.right ||
                windowBounds.top > union.top && windowBounds.bottom < union.bottom -> {
                context.getString(ResourceIds3.exceed_both_sides)
            }

            windowBounds.left > union.left && windowBounds.top > union.top -> {
                context.getString(ResourceIds3.move_left_top)
            }

            windowBounds.left > union.left && windowBounds.bottom < union.bottom -> {
                context.getString(ResourceIds3.move_left_bottom)
            }

            windowBounds.left > union.left -> {
                context.getString(ResourceIds3.move_left)
            }

            windowBounds.right < union.right && windowBounds.top > union.top -> {
                context.getString(ResourceIds3.move_right_top)
            }

            windowBounds.right < union.right && windowBounds.bottom < union.bottom -> {
                context.getString(ResourceIds3.move_right_bottom)
            }

            windowBounds.right < union.right -> {
                context.getString(ResourceIds3.move_right)
            }

            windowBounds.top > union.top -> {
                context.getString(ResourceIds3.move_top)
            }

            windowBounds.bottom < union.bottom -> {
                context.getString(ResourceIds3.move_bottom)
            }

            // With min 300,510,780,1410, text at 200,600,700,1300 is not contained and its width
            // 500 is at least 480, so it counts as success. Text at 350,600,700,1300 is contained,
            // so it falls through to tilt_or_size.
            !minBounds.contains(union) && (minBounds.width() <= union.width() || minBounds.height() <= union.height()) -> {
                context.getString(ResourceIds3.success_position)
            }//纸张框不在最小框之内，且宽或高不小于最小框

            else -> {
                context.getString(ResourceIds3.tilt_or_size)
            }
        }

        Logger2.log(logTag, "window bounds $windowBounds,doc bounds $union,min bounds $minBounds,desc $result")

        setProcessing(true)
        // Success is detected by comparing the hint with the resolved success string, not by
        // tracking which branch ran.
        if (result == context.getString(ResourceIds3.success_position)) {
            detectCompleteCallback()
        } else {
            stableCount = 0
        }
        // Set before speaking, so the 700 ms debounce counts from this hint.
        lastNotifyTime = SystemClock.uptimeMillis()
        enhancedTts.speakText(result, 0, null, "tools_${count++}")
    }

    override fun onError(msg: String) {
        super.onError(msg)
        stableCount = 0
        failCount = 0
        postNoResultRunnable("on fail")
    }

    override fun getSpeechText(): String {
        return context.getString(ResourceIds3.document_position_guide)
    }

    override fun stop() {
        super.stop()
        stableCount = 0
        failCount = 0
    }
}
