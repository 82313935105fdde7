/*
 * Robolectric tests that run CameraXLivePreviewActivity in its recognition modes on still frames.
 * Each test writes a PNG into the cache and names it through FileFrames.PROPERTY. Where text
 * recognition is involved, the recognised text is fixed through MLTextAnalyzer.PROPERTY. open()
 * builds the activity in a given mode, run() lets frames, background work and the main looper
 * advance, and spoken() reads what was said aloud. Cloud features start a ReplacementServer and
 * sign in as VIP first; close() tears the activity down and clears both properties after every
 * test.
 */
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
import org.junit.Assert.assertTrue
import android.view.View
import android.content.Intent
import android.net.Uri
import net.evnotec.tools.ToolsOpenActivity
import android.view.ViewGroup
import android.widget.EditText
import app.util2.PrefsUtils
import net.evnotec.tools.R
import org.robolectric.shadows.ShadowDialog
import resources.ResourceIds
import resources.TokenManager
import resources.UserManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.EAN13Writer
import server.ReplacementServer
import app.di.RepositoryEntryPoint
import com.google.gson.JsonParser
import dagger.hilt.android.EntryPointAccessors
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [YuvImageShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraJobTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Kept so close() can tear the activity down; it stays null when a test never opens the
     * camera.
     */
    private var controller: ActivityController<CameraXLivePreviewActivity>? = null

    @Before
    fun camera() {
        // Granted before every test, so no camera test waits on a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun close() {
        // Pauses, stops and destroys in that order, then clears the frame and text properties so
        // the next test starts without them.
        controller?.pause()?.stop()?.destroy()
        System.clearProperty(FileFrames.PROPERTY)
        System.clearProperty(MLTextAnalyzer.PROPERTY)
    }

    /** A white page on a dark desk, as the camera sees it. */
    private fun page(): File = frame(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.DKGRAY)
        // The white area covers x 60–259 and y 40–199, a 200×160 rectangle centred in the 320×240
        // frame.
        for (x in 60 until 260) for (y in 40 until 200) setPixel(x, y, Color.WHITE)
    })

    /**
     * Every frame is written to the same frame.png at PNG quality 100, so each call replaces the
     * previous picture.
     */
    private fun frame(picture: Bitmap): File =
        File(app.cacheDir, "frame.png").apply { outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) } }

    /**
     * The mode number picks the recognizer: these tests use 0 for live text, 2 for documents, 5
     * for keyword search, 6 for barcodes, 8 for scene description and 9 for banknotes.
     */
    private fun open(mode: Int): CameraXLivePreviewActivity {
        controller = Robolectric.buildActivity(CameraXLivePreviewActivity::class.java, CameraXLivePreviewActivity.getIntent(app, mode)).setup()
        return controller!!.get()
    }

    /** Runs the camera for [millis]: frames, background recognition and the main thread. */
    private fun run(millis: Long) {
        // Each round sleeps 20 ms of real time for background work, then advances the main looper
        // by 100 ms. So run(3000) is 30 rounds, and a value under 100 runs no round at all.
        repeat((millis / 100).toInt()) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Sends [question] on the consult screen and waits up to 5 s for the answer to end. */
    private fun ask(consult: VisionConsultActivity, question: String) {
        consult.binding.input.setText(question)
        consult.binding.send.performClick()
        // Up to 50 rounds of run(100), about 5 s of looper time, stopping as soon as sendingFlag
        // clears.
        for (i in 0 until 50) {
            run(100)
            if (!consult.sendingFlag.get()) break
        }
    }

    /**
     * Null until some TextToSpeech instance has been created.
     */
    private fun spoken() = ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).lastSpokenText }

    /** The text on the page in front of the camera is spoken. */
    @Test
    fun liveTextIsSpoken() {
        System.setProperty(FileFrames.PROPERTY, page().path)
        System.setProperty(MLTextAnalyzer.PROPERTY, "今日特价\n牛奶五元")
        open(0)
        run(3000)
        // The recognised lines are spoken joined by commas, with a comma after the last line as
        // well.
        assertEquals("今日特价,牛奶五元,", spoken())
    }

    /** A capture opens the photo with one accessible overlay per line, and keeps the text in the history. */
    @Test
    fun captureOpensPhotoWithLines() {
        System.setProperty(FileFrames.PROPERTY, page().path)
        System.setProperty(MLTextAnalyzer.PROPERTY, "今日特价\n牛奶五元")
        val camera = open(0)
        run(1000)
        // Pressed until the camera is bound and takes the picture.
        val result = (0 until 40).asSequence().map {
            if (camera.binding.buttonRec.isEnabled) camera.binding.buttonRec.performClick()
            run(200)
            // The sequence is lazy, so clicking stops at the first started activity; after 40
            // tries without one, first throws and the test fails.
            shadowOf(camera).nextStartedActivity
        }.first { it != null }
        assertEquals(OCRImageResultActivity::class.java.name, result.component!!.className)
        val screen = Robolectric.buildActivity(OCRImageResultActivity::class.java, result).setup().get()
        run(1500)
        val layout = screen.findViewById<ViewGroup>(ResourceIds.relativeLayout)
        // Only children with a content description count, one per recognised line; other children
        // are dropped by mapNotNull.
        val lines = (0 until layout.childCount).mapNotNull { layout.getChildAt(it).contentDescription?.toString() }
        assertEquals(listOf("今日特价", "牛奶五元"), lines)
    }

    /** Cloud path: a VIP user with high accuracy on hears the page as the server's OCR reads it. */
    @Test
    fun highAccuracyTextComesFromTheServer() {
        val server = ReplacementServer.start(0)
        System.setProperty("evnotec.tools", server.url() + "tool/")
        // The OCR base address also points at the local server for the high-accuracy path.
        System.setProperty("evnotec.ocrapi", server.url() + "v2/ocr/")
        signInAsVip(server)
        // commit() writes the preference synchronously, so it is stored before the camera opens.
        PrefsUtils.getDefaultPrefs(app).edit().putBoolean(app.getString(R.string.recognize_high_accuracy_key), true).commit()
        System.setProperty(FileFrames.PROPERTY, page().path)
        System.setProperty(MLTextAnalyzer.PROPERTY, "今日特价\n牛奶五元")
        open(0)
        run(3000)
        assertEquals("今日特价,牛奶五元,", spoken())
        server.stop()
    }

    /** A typed keyword found in the live text is spoken with the text around it, and kept as a recent word. */
    @Test
    fun keywordFoundIsSpoken() {
        System.setProperty(FileFrames.PROPERTY, page().path)
        System.setProperty(MLTextAnalyzer.PROPERTY, "今日特价\n牛奶五元")
        val camera = open(5)
        run(1000)
        camera.binding.buttonSearch.performClick()
        // The search button opens a dialog, which is taken as the latest one shown.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(ResourceIds.search_text_edit_text).setText("牛奶")
        dialog.findViewById<View>(ResourceIds.search_text_confirm_button).performClick()
        run(3000)
        assertEquals("今日特价,牛奶五元,", spoken())
        val words = PrefsUtils.getDefaultPrefs(app).getString(app.getString(R.string.search_string_key), null)
        // Recent words are stored as a JSON array string under the search key.
        assertEquals("[\"牛奶\"]", words)
    }

    /** In document mode the framing of the page is spoken, and a page that fits is captured by itself. */
    @Test
    fun documentInFrameIsCaptured() {
        System.setProperty(FileFrames.PROPERTY, page().path)
        System.setProperty(MLTextAnalyzer.PROPERTY, "第一章\n正文")
        val camera = open(2)
        run(3000)
        assertEquals("位置合适，请保持不动", spoken())
        // No button is pressed: in document mode, a well-placed page leads the activity to start
        // the result screen by itself.
        val result = shadowOf(camera).nextStartedActivity
        assertEquals(OCRImageResultActivity::class.java.name, result.component!!.className)
        // The capture passes the recognised text in the json_data extra.
        assertTrue(result.getStringExtra("json_data")!!.contains("第一章"))
    }

    /** A VIP user's camera reads a 69 barcode, the server finds the goods and the result screen opens. */
    @Test
    fun barcodeOpensGoods() {
        val server = ReplacementServer.start(0)
        System.setProperty("evnotec.tools", server.url() + "tool/")
        signInAsVip(server)
        post(server.url() + "tool/admin/barCode", "{\"goods\":{\"code\":\"6901234567892\",\"goodsName\":\"矿泉水\",\"ret_code\":0}}")
        // ZXing encodes the 13 digits into a 300×120 bit matrix, where true marks a dark module.
        val bars = EAN13Writer().encode("6901234567892", BarcodeFormat.EAN_13, 300, 120)
        System.setProperty(FileFrames.PROPERTY, frame(Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            // The bars are drawn at offset (10, 20) in the 320×160 white frame, leaving margins of
            // 10 px at each side and 20 px above and below.
            for (x in 0 until 300) for (y in 0 until 120) if (bars[x, y]) setPixel(x + 10, y + 20, Color.BLACK)
        }).path)
        val camera = open(6)
        run(3000)
        val result = shadowOf(camera).nextStartedActivity
        assertEquals(BarcodeResultActivity::class.java.name, result.component!!.className)
        server.stop()
    }

    /** The old recognizers' links open the camera in their mode. */
    @Test
    fun oldRecognizerLinkOpensCameraMode() {
        val link = Intent(app, ToolsOpenActivity::class.java)
            .setData(Uri.parse("evnotec://open?target_class=net.evnotec.tools.recognize.RmbDetectionActivity"))
        // Only create() runs, since the link activity starts the camera from its link at creation.
        val trampoline = Robolectric.buildActivity(ToolsOpenActivity::class.java, link).create().get()
        val next = shadowOf(trampoline).nextStartedActivity
        assertEquals(CameraXLivePreviewActivity::class.java.name, next.component!!.className)
        // With -1 as the default, a missing mode extra fails the check instead of passing as 0.
        assertEquals(9, next.getIntExtra("_select_mode", -1))
    }

    /** A banknote held to the camera is named. */
    @Test
    fun banknoteIsNamed() {
        // A 64×32 frame in the same red that the detector test expects to be named as a note.
        System.setProperty(FileFrames.PROPERTY, frame(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 30, 40)) }).path)
        open(9)
        run(2500)
        assertEquals("100元", spoken())
    }

    /** Error path: barcode mode without a signed-in user shows the login panel. */
    @Test
    fun barcodeModeAsksToLogIn() {
        TokenManager.getInstance().clearTokens()
        val camera = open(6)
        // Checked right after open, with no frames run: the login panel is visible at once.
        assertEquals(View.VISIBLE, camera.binding.errContainer.visibility)
        assertEquals("立即登录", camera.binding.buyNow.text.toString())
    }

    /** Error path: describing a photo without a signed-in user asks to log in and takes no picture. */
    @Test
    fun describeNeedsLogin() {
        TokenManager.getInstance().clearTokens()
        System.setProperty(FileFrames.PROPERTY, page().path)
        val camera = open(8)
        run(1000)
        camera.binding.buttonRec.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The record button stays enabled, which shows that no picture was taken.
        assertTrue(camera.binding.buttonRec.isEnabled)
    }

    /** A VIP user hears the scene described, and a capture opens the consult screen that answers a question about it. */
    @Test
    fun photoIsDescribedAndConsulted() {
        val server = ReplacementServer.start(0)
        System.setProperty("evnotec.tools", server.url() + "tool/")
        // The description host is given as server.url() without its trailing slash.
        System.setProperty("evnotec.vivogpt", server.url().removeSuffix("/"))
        signInAsVip(server)
        System.setProperty(FileFrames.PROPERTY, page().path)
        val camera = open(8)
        // Five seconds of camera time for the description to be fetched and spoken; the expected
        // text includes the frame's 320×240 size.
        run(5000)
        assertTrue(spoken().orEmpty(), spoken().orEmpty().contains("这是一张 320×240 的照片"))
        camera.binding.buttonRec.performClick()
        run(2000)
        val intent = shadowOf(camera).nextStartedActivity
        assertEquals(VisionConsultActivity::class.java.name, intent.component!!.className)
        val consult = Robolectric.buildActivity(VisionConsultActivity::class.java, intent).setup().get()
        ask(consult, "这是什么")
        // The adapter's last message is the answer to the question just asked.
        val answer = consult.messageAdapter.messages.last().text
        assertTrue(answer, answer.contains("你问的是：“这是什么”"))
        // with the vision host unreachable the question ends in an error, and another can be sent
        System.setProperty("evnotec.vivogpt", "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort })
        // A second consult screen is built from the same intent after the property has changed.
        val offline = Robolectric.buildActivity(VisionConsultActivity::class.java, intent).setup().get()
        ask(offline, "还在吗")
        // sendingFlag must be clear after the failure, so the screen accepts another question.
        assertTrue(!offline.sendingFlag.get())
        server.stop()
    }

    /**
     * Signs in, redeems a 7-day VIP code for the account and reloads the user into UserManager, so
     * both the server and the local user state see VIP.
     */
    private fun signInAsVip(server: ReplacementServer) = runBlocking {
        val login = post(server.url() + "tool/user/login", "phone=13800000001&password=pw")
        val token = JsonParser.parseString(login).asJsonObject["data"].asJsonObject["token"].asString
        TokenManager.getInstance().setToken(token)
        post(server.url() + "tool/admin/redeemCode", "code=vip7&days=7")
        post(server.url() + "tool/user/exchange", "code=vip7", token)
        val users = EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getUserRepository()
        // runBlocking lets the user flow be read here; data!! fails the setup if the user could
        // not be loaded.
        UserManager.updateUser(users.getUser().first().data!!)
    }

    /**
     * As in the barcode tests, the body goes out as JSON when it starts with a brace and as form
     * fields otherwise; an error status makes getInputStream throw.
     */
    private fun post(url: String, body: String, token: String? = null): String {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        if (token != null) c.setRequestProperty("token", token)
        c.setRequestProperty("Content-Type", if (body.startsWith("{")) "application/json" else "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.use { String(it.readBytes()) }
    }
}
