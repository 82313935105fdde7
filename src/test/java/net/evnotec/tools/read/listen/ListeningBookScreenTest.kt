/*
 * Drives ListeningBookActivity under Robolectric against the real database and VoiceBookService.
 * Each test first seeds the shelf, either with a TXT import or with an EPUB from ReaderServer, and
 * then opens a screen. It then calls run, which both advances the main looper and replays every
 * service Intent the app started into one lazily built service, because under Robolectric
 * startService only records the Intent. Speech is read back from the last ShadowTextToSpeech
 * instance, and nothing is spoken until a test fires that instance's init listener with SUCCESS by
 * hand. ReadBook and ListeningBook keep static state between tests, which is why tests clear
 * tables and reset ReadBook.book first.
 */
package net.evnotec.tools.read.listen

import android.net.Uri
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import database.AppDatabaseProvider
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import net.evnotec.tools.R
import net.evnotec.tools.read.model.ListeningBook
import net.evnotec.tools.read.model.localBook.LocalBook
import net.evnotec.tools.read.service.VoiceBookService
import net.evnotec.tools.read.ui.read.ListeningBookActivity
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

/** The listening screen opened on a TXT book imported here, read by the system TTS (Robolectric's shadow). */
@RunWith(RobolectricTestRunner::class)
class ListeningBookScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Built lazily, so only tests that reach run create it; every command goes to this one
     * instance, which keeps the playback state in a single service.
     */
    private val service by lazy { Robolectric.buildService(VoiceBookService::class.java).create().get() }

    /** Runs the main looper for [tenths] of a second, handing the service every command sent to it. */
    private fun run(tenths: Int) = repeat(tenths) {
        // Drains the whole queue of started-service Intents before each tick, with flags 0 and
        // start id 1 passed as fixed values.
        while (true) service.onStartCommand(shadowOf(app).nextStartedService ?: break, 0, 1)
        // The short real sleep gives background threads a moment to post their results before 100
        // ms of looper time is advanced.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun open(url: String) =
        Robolectric.buildActivity(ListeningBookActivity::class.java, ListeningBookActivity.newIntent(app, url)).setup().get()

    /**
     * Blank utterances are dropped, so only lines of text count toward the expected lists and
     * sizes.
     */
    private fun spoken(): List<String> =
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList.filter { it.isNotBlank() }

    /** The screen starts reading the book it is opened on; its play button pauses and resumes. */
    @Test
    fun readsTheBookAndPlayPausesAndResumes() {
        val db = AppDatabaseProvider.getDatabase()
        // clearAllTables runs on a separate thread and is awaited with get(), so the shelf is
        // empty before the import and single() below finds exactly the new book.
        Executors.newSingleThreadExecutor().submit { db.clearAllTables() }.get()
        val file = File(app.cacheDir, "登鹳雀楼.txt").apply { writeText("第1章 登楼\n白日依山尽。\n黄河入海流。\n") }
        LocalBook.importFiles(listOf(Uri.fromFile(file)), 0L) {}
        // a pause of a second after each "。"
        val book = db.bookDao().getAll().single().apply { readingInterval = 1000L; symbolsWithInterval = "。" }
        db.bookDao().update(book)
        val screen = open(book.bookUrl)
        run(10)
        // The TTS shadow never initializes on its own, so reporting SUCCESS here is what lets
        // reading begin.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        run(5)
        // Half a second after init, the heading and the first sentence have been spoken; the 1000
        // ms pause after "。" still holds back the third line.
        assertEquals(listOf("第1章 登楼", "白日依山尽。"), spoken())
        assertEquals("白日依山尽。", screen.findViewById<TextView>(R.id.description_view).text.toString())
        assertEquals("第1章 登楼", screen.findViewById<TextView>(R.id.title_view).text.toString())

        val play = screen.findViewById<View>(R.id.play_button)
        play.performClick()
        run(20)
        // Two seconds after the click, the state is paused, the button's description has switched
        // to 播放, and no new line has been spoken.
        assertEquals(ListeningBook.STATE_PAUSE, ListeningBook.playingState.get())
        assertEquals("播放", play.contentDescription)
        assertEquals(2, spoken().size)
        play.performClick()
        // After the resume, 2 s is enough to pass the one-second pause, so the next line read is
        // the third one.
        run(20)
        assertEquals("黄河入海流。", spoken().last())
        // the paragraph bar set to its first step, shown as "1 / 3", reads from the first paragraph
        val said = spoken().size
        // Setting progress to 1 through the accessibility action puts the paragraph bar on its
        // first step, the "1 / 3" position, so the next line read is the chapter heading.
        screen.findViewById<View>(R.id.seek_bar).performAccessibilityAction(android.R.id.accessibilityActionSetProgress,
            android.os.Bundle().apply { putFloat(android.view.accessibility.AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 1f) })
        run(5)
        // said counts the lines spoken before the seek, so spoken()[said] is the first line read
        // after it.
        assertEquals("第1章 登楼", spoken()[said])
    }

    /**
     * 听书 from the reading screen of an EPUB with two pictures: each picture's description is spoken in its place, no tag;
     * a picture reached before its description is written is skipped, and spoken on 上一段 once it is.
     */
    @Test
    fun listeningFromTheReadingScreenSpeaksThePicturesDescriptions() {
        val server = net.evnotec.tools.read.ReaderServer.start()
        try {
            // Signs in as a VIP user on ReaderServer; the token is cleared in the finally block so
            // that later tests run signed out.
            net.evnotec.tools.read.ReaderServer.signIn(server, "13900000291", vip = true)
            net.evnotec.tools.read.model.ReadBook.book = null
            val book = net.evnotec.tools.read.ReaderServer.importEpub(app, "湖山.epub",
                "<html><body><h1>第1卷</h1><p><img src=\"pics/lake.png\"/></p><p><img src=\"pics/hill.png\"/></p></body></html>",
                mapOf("pics/lake.png" to (40 to 30), "pics/hill.png" to (20 to 10)))
            // Each description file is named after its picture with ".txt" added, inside the
            // book's image-description directory.
            val descs = listOf("lake.png.txt", "hill.png.txt").map { File(LocalBook.getBookImageDescDir(book.originName), it) }
            val reading = Robolectric.buildActivity(net.evnotec.tools.read.ui.read.BookReadingActivity::class.java,
                net.evnotec.tools.read.ui.read.BookReadingActivity.createIntent(app, book.bookUrl)).setup().get()
            // One 40 s deadline is shared by every wait below; until simply stops at the deadline
            // without failing, so the asserts report the outcome.
            val end = System.currentTimeMillis() + 40_000
            fun until(done: () -> Boolean, step: () -> Unit) { while (!done() && System.currentTimeMillis() < end) step() }
            val idle = { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            // the reading screen has recognised the pictures' text (none) before 听书
            until({ descs.all { it.exists() } }, idle)
            reading.findViewById<View>(R.id.listen).performClick()
            // The reading screen only records the Intent it starts, so the listening screen is
            // built from that recorded Intent.
            val screen = Robolectric.buildActivity(ListeningBookActivity::class.java, shadowOf(reading).nextStartedActivity).setup().get()
            // the service starts once the listening screen has loaded the book
            until({ ListeningBook.listeningBook?.bookUrl == book.bookUrl }, idle)
            // Stepping with run(1) delivers service commands while the test waits for both
            // description files to have content.
            until({ descs.all { it.length() > 0 } }) { run(1) }
            // the lake's description is not written yet when listening reaches it
            val lake = descs[0].readText().also { descs[0].delete() }
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
            until({ spoken().any { it.contains("20×10") } }) { run(1) }
            // The lake is 40×30 and the hill 20×10, as given to importEpub. The check is that the
            // hill was described, the lake was skipped, and no raw img tag was read; the joined
            // list serves as the failure message.
            assertTrue(spoken().joinToString("|"), spoken().any { it.contains("20×10") } && spoken().none { it.contains("40×30") || it.contains("<img") })
            descs[0].writeText(lake)
            // Scrolling the seek bar backward acts as 上一段 and steps back to the lake picture,
            // whose description file has just been restored.
            screen.findViewById<View>(R.id.seek_bar).performAccessibilityAction(android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD.id, null)
            until({ spoken().any { it.contains("40×30") } }) { run(1) }
            assertTrue(spoken().joinToString("|"), spoken().any { it.contains("40×30") })
        } finally {
            resources.TokenManager.getInstance().setToken("")
            server.stop()
        }
    }

    /** A book that is not on the shelf: the screen says so. */
    @Test
    fun unknownBookSaysNoneFound() {
        Executors.newSingleThreadExecutor().submit { AppDatabaseProvider.getDatabase().clearAllTables() }.get()
        net.evnotec.tools.read.model.ReadBook.book = null
        // With the tables cleared and no book in ReadBook, the url matches nothing on the shelf,
        // and the screen reports this with a toast.
        open("nowhere.txt")
        run(10)
        assertEquals("没有找到书籍", ShadowToast.getTextOfLatestToast())
    }
}
