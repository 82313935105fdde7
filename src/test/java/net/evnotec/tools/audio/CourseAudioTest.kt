/*
 * Serves the course API from an in-process HTTP server on the loopback address and opens class
 * 101's play screen. The class's url field carries the media file's path, encrypted with the key
 * the test installs in AesCipher.ins. Services the screen starts are collected and replayed into a
 * MediaPlayService built by Robolectric. The player must then be playing that plain path, with the
 * class name as its foreground notification title.
 */
package net.evnotec.tools.audio

import android.app.Service
import android.os.Looper
import app.util2.AesCipher
import com.google.android.exoplayer2.ui.PlayerControlView
import com.sun.net.httpserver.HttpServer
import net.evnotec.tools.MediaPlayService
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.course.ClassPlayActivity
import net.evnotec.tools.network.ToolsApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.CourseApiRoutes
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** Course audio: opening a free class plays its media through MediaPlayService, with its notification. */
@RunWith(RobolectricTestRunner::class)
class CourseAudioTest {
    /**
     * Port 0 lets the system pick a free port, read back through http.address when the base URL is
     * built.
     */
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /**
     * Clears the shared cipher instance so the test key does not carry into later tests.
     */
    @After
    fun stop() { http.stop(0); AesCipher.ins = null }

    @Test
    fun freeClassPlaysThroughTheService() {
        val app = RuntimeEnvironment.getApplication()
        val key = "0123456789abcdef"
        AesCipher.ins = AesCipher(key, key)
        val media = MusicPlayerTest.wav(File(app.filesDir, "lesson.wav"))
        // AES in ECB mode with PKCS5 padding, then Base64, produces the value placed in the
        // class's url field.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES")) }
        val url = java.util.Base64.getEncoder().encodeToString(cipher.doFinal(media.path.toByteArray()))
        // the course routes, with class 101 carrying an encrypted media address
        CourseApiRoutes().register(http)
        val one = """{"classId":101,"courseId":1,"className":"认识读屏","ordering":1,"uptime":"2026-01-01","totalTime":600,"url":"$url","isPurchase":false,"courseName":"读屏软件入门","isFree":true}"""
        // HttpServer matches contexts by longest path prefix, so this one answers both the classes
        // list and single-class requests. A path ending in classes gets a one-item array, anything
        // else the single object. createContext throws for a path already created, so
        // CourseApiRoutes must not claim this one.
        http.createContext("/tool/course/class") { ex ->
            val body = """{"code":0,"msg":null,"data":${if (ex.requestURI.path.endsWith("classes")) "[$one]" else one}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        http.start()
        System.setProperty("evnotec.tools", "http://127.0.0.1:${http.address.port}/tool/")
        // The API is created only after the property is set and replaces the locator's instance,
        // so the screen talks to this server.
        ServiceLocator.getInstance().toolsApi = ToolsApi.create()

        val play = Robolectric.buildActivity(ClassPlayActivity::class.java, ClassPlayActivity.createIntent(app, 101)).setup().get()
        val started = mutableListOf<android.content.Intent>()
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to 10 seconds for the play action among the started services.
        while (started.none { it.action == "net.evnotec.tools.media.ACTION_PLAY" } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
            // nextStartedService removes what it returns, so this drains every start queued since
            // the last round into started.
            generateSequence { shadowOf(app).nextStartedService }.forEach { started += it }
        }
        // The service is created with the first intent, then every collected intent is delivered
        // to it in order.
        val controller = Robolectric.buildService(MediaPlayService::class.java, started.first()).create()
        started.forEach { controller.withIntent(it).startCommand(0, 1) }
        val service = controller.get()
        val player = play.findViewById<PlayerControlView>(resources.ResourceIds.playerControl).player!!
        // Shares the earlier deadline; idleFor also advances the main looper's clock, so the
        // player's timed work runs.
        while (!player.isPlaying && System.currentTimeMillis() < deadline) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)) }
        assertTrue(player.isPlaying)
        // The media id is the decrypted path, not the encrypted url.
        assertEquals(media.path, player.currentMediaItem!!.mediaId)
        assertEquals("认识读屏", shadowOf(service as Service).lastForegroundNotification.extras.getString("android.title"))
    }
}
