/*
 * Checks that the offline voice's files are fetched from a local file-store server and land on
 * disk. The test points the "evnotec.oss" system property at a ReplacementServer and uploads every
 * name in InnerTextToSpeech.SOURCE_ARRAY by HTTP PUT, using the name itself as the body. It then
 * drives TtsSourceDownloadActivity through downloadFinishes, and hasAllSourceDownload must go from
 * false to true across that run. A second run after the server has stopped must still end with the
 * screen finishing.
 */
package net.evnotec.tools.read

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import net.evnotec.tools.R
import net.evnotec.tools.read.ui.TtsSourceDownloadActivity
import net.evnotec.tools.tts.InnerTextToSpeech
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ReplacementServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The offline voice's files are downloaded from the file store into files/tts. */
@RunWith(RobolectricTestRunner::class)
class TtsSourceDownloadTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun downloadTheOfflineVoiceFiles() {
        val server = ReplacementServer.start(0)
        try {
            System.setProperty("evnotec.oss", server.url() + "oss/")
            for (name in InnerTextToSpeech.SOURCE_ARRAY) {
                val put = URL(server.url() + "oss/tts/" + name).openConnection() as HttpURLConnection
                put.requestMethod = "PUT"; put.doOutput = true
                put.outputStream.use { it.write(name.toByteArray()) }
                // Reading responseCode is what sends the PUT and waits for the server's reply, so
                // each upload has completed before the next one or the download begins.
                put.responseCode
            }
            assertFalse(InnerTextToSpeech.hasAllSourceDownload(app))
            assertTrue(downloadFinishes())
            assertTrue(InnerTextToSpeech.hasAllSourceDownload(app))
            // Each upload's body is its own name, so the downloaded xiaoyan.mp3 must hold exactly
            // the bytes of the string "xiaoyan.mp3".
            assertArrayEquals("xiaoyan.mp3".toByteArray(), File(InnerTextToSpeech.getSourceDir(app), "xiaoyan.mp3").readBytes())
        } finally {
            server.stop()
        }
        // with the file store gone the download fails, and the screen still closes
        assertTrue(downloadFinishes())
    }

    /** Opens the screen, confirms the download, and says whether the screen closes. */
    private fun downloadFinishes(): Boolean {
        val activity = Robolectric.buildActivity(
            TtsSourceDownloadActivity::class.java, Intent(app, TtsSourceDownloadActivity::class.java)
        ).setup().get()
        // The screen opens with a confirmation dialog, and clicking its OK button is what starts
        // the download.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.button_ok).performClick()
        // Polls for up to 10 s of real time, idling the main looper every 20 ms so posted results
        // reach the activity; the result is false if the screen has not finished by then.
        val end = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        return activity.isFinishing
    }
}
