/*
 * Robolectric tests of banknote recognition on plain coloured bitmaps. The RMB model is loaded
 * from assets and a CurrencyDetector analyses a 64×32 picture. The result goes either to a
 * CurrencyReporter that speaks it or to a callback that records it.
 */
package net.evnotec.tools.vision

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import app.tts.EnhancedTextToSpeech
import app.vision.CurrencyDetector
import app.vision.CurrencyReporter
import feedback.EarconPlayer
import java.time.Duration
import net.evnotec.ai.EvnotecAIService
import net.evnotec.tools.vision.graphic.GraphicOverlay
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vision.ResultCallback

@RunWith(RobolectricTestRunner::class)
class BanknoteJobTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Successes and errors go into one list, so single() checks both the kind of outcome and that
     * there was only one.
     */
    private val results = mutableListOf<Any>()
    private val callback = object : ResultCallback {
        override fun onSuccess(result: Any) { results.add(result) }
        override fun onError(error: String) { results.add(error) }
    }

    /**
     * A 64×32 bitmap filled with a single colour.
     */
    private fun note(color: Int) = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /** The RMB detector names a red note and the reporter speaks "100元". */
    @Test
    fun redNoteIsSpokenAsHundred() {
        EvnotecAIService.initRmb(app.assets)
        val tts = EnhancedTextToSpeech(app, "tts_name", "tts_speed")
        val reporter = CurrencyReporter(app, tts, EarconPlayer(app))
        // Advances the main looper by one second, so work posted there by the speech and reporter
        // setup has run before start().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        reporter.start()
        CurrencyDetector(app, reporter).analyzeBitmap(note(Color.rgb(200, 30, 40)), GraphicOverlay(app, null), true)
        // Runs whatever the detector posted to the main thread before the result is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Reads the last utterance from Robolectric's TextToSpeech shadow.
        assertEquals("100元", shadowOf(tts.textToSpeech).lastSpokenText)
    }

    /** Error path: a grey picture holds no note. */
    @Test
    fun greyPictureIsNoNote() {
        EvnotecAIService.initRmb(app.assets)
        CurrencyDetector(app, callback).analyzeBitmap(note(Color.GRAY), GraphicOverlay(app, null), true)
        shadowOf(Looper.getMainLooper()).idle()
        // The detector reports a picture with no note as an error string, not as a success.
        assertEquals("empty result", results.single())
    }
}
