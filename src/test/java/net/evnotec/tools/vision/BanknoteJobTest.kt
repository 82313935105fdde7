package net.evnotec.tools.vision

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import app.vision.CurrencyDetector
import net.evnotec.ai.EvnotecAIService
import net.evnotec.ai.Subtitle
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
    private val results = mutableListOf<Any>()
    private val callback = object : ResultCallback {
        override fun onSuccess(result: Any) { results.add(result) }
        override fun onError(error: String) { results.add(error) }
    }

    private fun note(color: Int) = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /** Job 5: the RMB detector names a red note 100. */
    @Test
    fun redNoteIsHundred() {
        EvnotecAIService.initRmb(app.assets)
        CurrencyDetector(app, callback).analyzeBitmap(note(Color.rgb(200, 30, 40)), GraphicOverlay(app, null), true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("100", (results.single() as Subtitle).label)
    }

    /** Job 5's error path: a grey picture holds no note. */
    @Test
    fun greyPictureIsNoNote() {
        EvnotecAIService.initRmb(app.assets)
        CurrencyDetector(app, callback).analyzeBitmap(note(Color.GRAY), GraphicOverlay(app, null), true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("empty result", results.single())
    }
}
