package net.evnotec.tools.vision

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.camera.core.FileFrames
import com.huawei.hms.mlsdk.text.MLTextAnalyzer
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [YuvImageShadow::class])
class CameraJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<CameraXLivePreviewActivity>? = null

    @Before
    fun camera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        System.clearProperty(FileFrames.PROPERTY)
        System.clearProperty(MLTextAnalyzer.PROPERTY)
    }

    /** A white page on a dark desk, as the camera sees it. */
    private fun page(): File {
        val frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }
        for (x in 60 until 260) for (y in 40 until 200) frame.setPixel(x, y, Color.WHITE)
        return File(app.cacheDir, "frame.png").apply { outputStream().use { frame.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    private fun open(mode: Int): CameraXLivePreviewActivity {
        controller = Robolectric.buildActivity(CameraXLivePreviewActivity::class.java, CameraXLivePreviewActivity.getIntent(app, mode)).setup()
        return controller!!.get()
    }

    /** Runs the camera for [millis]: frames, background recognition and the main thread. */
    private fun run(millis: Long) {
        repeat((millis / 100).toInt()) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun spoken() = ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).lastSpokenText }

    /** Job 1: the text on the page in front of the camera is spoken. */
    @Test
    fun liveTextIsSpoken() {
        System.setProperty(FileFrames.PROPERTY, page().path)
        System.setProperty(MLTextAnalyzer.PROPERTY, "今日特价\n牛奶五元")
        open(0)
        run(3000)
        assertEquals("今日特价,牛奶五元,", spoken())
    }
}
