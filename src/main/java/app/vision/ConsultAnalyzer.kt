/*
 * Speaks a recognized text result, or opens the consult screen instead. Non-string items are
 * ignored. While the base reporter's pending flag is set, the text is not spoken. Otherwise the
 * pending runnable is cancelled, processing is marked, the success earcon plays and the text is
 * spoken.
 */
package app.vision

import android.content.Context
import android.content.Intent
import feedback.EarconPlayer
import app.tts.EnhancedTextToSpeech
import net.evnotec.tools.vision.VisionConsultActivity
import resources.OtherResourceIds

class ConsultAnalyzer(context: Context, enhancedTts: EnhancedTextToSpeech,
    private val earconPlayer: EarconPlayer) : BaseReporter(
    context, enhancedTts
) {

    override fun process(item: Any?) {
        if (item !is String) return
        if (pending.get()) {
            val intent = Intent(context, VisionConsultActivity::class.java)
            context.startActivity(intent)
            return
        }
        cancelPendingRunnable("success")
        setProcessing(true)
        earconPlayer.play(OtherResourceIds.earconSuccess)
        // The count++ gives each utterance its own id, e.g. tools_0 and then tools_1.
        enhancedTts.speakText(item, 0, null, "tools_${count++}")
    }

    override fun getSpeechText(): String {
        return ""
    }

    override fun stop() {
        super.stop()
        enhancedTts.stopPlayback()
    }
}
