package net.evnotec.tools.read.listen

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import media.MediaButtonReceiver2
import android.os.Looper
import android.speech.tts.TextToSpeech
import app.util2.PrefsUtils
import database.AppDatabaseProvider
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import net.evnotec.tools.read.model.ListeningBook
import net.evnotec.tools.read.model.localBook.LocalBook
import net.evnotec.tools.read.service.VoiceBookService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast

/** Listening to a TXT book through ListeningBook and VoiceBookService, spoken by the system TTS (Robolectric's shadow). */
@RunWith(RobolectricTestRunner::class)
class ListeningServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val service by lazy { Robolectric.buildService(VoiceBookService::class.java).create().get() }

    /** Runs the main looper for [tenths] of a second, handing the service every command ListeningBook sent it. */
    private fun run(tenths: Int) {
        repeat(tenths) {
            while (true) {
                val intent = shadowOf(app).nextStartedService ?: break
                service.onStartCommand(intent, 0, 1)
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun importBook(name: String, text: String) = run {
        Executors.newSingleThreadExecutor().submit { AppDatabaseProvider.getDatabase().clearAllTables() }.get()
        val file = File(app.cacheDir, name).apply { writeText(text) }
        assertEquals(1, LocalBook.importFiles(listOf(Uri.fromFile(file)), 0L) {})
        AppDatabaseProvider.getDatabase().bookDao().getAll().single()
    }

    /** The system engine reports that it is ready. */
    private fun ttsReady() {
        run(0)
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            service.onStartCommand(intent, 0, 1)
        }
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
    }

    private fun spoken(): List<String> =
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList.filter { it.isNotBlank() }

    @Test
    fun listenSpeedIntervalAndSleepTimer() {
        val book = importBook("静夜思.txt", "第1章 床前\n床前明月光。疑是地上霜。\n举头望明月。\n" + "低头思故乡。\n".repeat(200) + "第2章 望月\n明月几时有。\n")
        ListeningBook.loadListeningBook(app, book)
        ListeningBook.play(app, 0, 1)
        service
        // a pause of a second after each "。"
        ListeningBook.changeIntervalAndSymbols(app, 1000L, "。")
        ttsReady()
        run(5)
        assertEquals(listOf("床前明月光。"), spoken())
        run(20)
        // the next sentence, then the next paragraph, each after its pause
        assertEquals(listOf("床前明月光。", "疑是地上霜。", "举头望明月。"), spoken())
        assertEquals(2, ListeningBook.listeningParagraphIndex)
        assertTrue(ListeningBook.isPlaying())

        ListeningBook.changeRate(app, 1.5f)
        run(1)
        assertEquals("1.5", PrefsUtils.getDefaultPrefs(app).getString("listening_speech_rate", null))

        // sleep timer of 5 s: reading pauses when it runs out
        ListeningBook.addTime(5_000L)
        run(30)
        assertTrue(ListeningBook.isCountdownRunning())
        run(40)
        assertEquals(ListeningBook.STATE_PAUSE, ListeningBook.playingState.get())
        val said = spoken().size
        run(30)
        assertEquals(said, spoken().size)

        // the paragraph seek bar plays from the paragraph chosen
        ListeningBook.play(app, paragraphIndex = 10)
        run(5)
        assertEquals(10, ListeningBook.listeningParagraphIndex)
        assertTrue(ListeningBook.isPlaying())

        // media buttons: play/pause pauses, next reads the next (last) chapter to the end of the book; the notification names the book
        fun press(code: Int) = MediaButtonReceiver2().onReceive(app, Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, code)))
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        run(5)
        assertEquals(ListeningBook.STATE_PAUSE, ListeningBook.playingState.get())
        press(KeyEvent.KEYCODE_MEDIA_NEXT)
        run(15)
        assertEquals(1, ListeningBook.listeningChapterIndex)
        assertEquals(listOf("第2章 望月", "明月几时有。"), spoken().takeLast(2))
        assertEquals("全书已读完", ShadowToast.getTextOfLatestToast())
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(101)
        assertEquals("静夜思", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(4, notification.actions.size)
    }

    /** The online voice can't reach its server: the service says so and pauses. */
    @Test
    fun onlineVoiceWithoutNetworkPauses() {
        PrefsUtils.getDefaultPrefs(app).edit().putString("listening_tts_engine", "x2_yunye").commit()
        val book = importBook("春晓.txt", "第1章 春晓\n春眠不觉晓。\n")
        ListeningBook.loadListeningBook(app, book)
        ListeningBook.play(app, 0, 1)
        service
        run(20)
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast())
        assertEquals(ListeningBook.STATE_PAUSE, ListeningBook.playingState.get())
    }

    /** Listening to an EPUB with a picture: the service has the server describe it where the reading text looks for it. */
    @Test
    fun thePicturesOfABookAreDescribedWhileListening() {
        val server = net.evnotec.tools.read.ReaderServer.start()
        try {
            net.evnotec.tools.read.ReaderServer.signIn(server, "13900000183", vip = true)
            val book = net.evnotec.tools.read.ReaderServer.importEpub(app, "shj.epub",
                "<html><body><h1>第1卷</h1><p><img src=\"map.png\"/></p><p>南山经。</p></body></html>", mapOf("map.png" to (40 to 30)))
            ListeningBook.loadListeningBook(app, book)
            service
            val desc = File(LocalBook.getBookImageDescDir(book.originName), "map.png.txt")
            val end = System.currentTimeMillis() + 10_000
            // the description is written on another thread: the file may exist before its text
            while (!(desc.exists() && desc.readText().contains("40×30")) && System.currentTimeMillis() < end) run(1)
            assertTrue(desc.exists() && desc.readText().contains("40×30"))
        } finally {
            resources.TokenManager.getInstance().setToken("")
            server.stop()
        }
    }
}
