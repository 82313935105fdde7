/*
 * Tests the reading-interval settings screen and the listening model over a TXT book imported into
 * a freshly cleared database. The interval test saves a 500 ms pause after the Chinese comma
 * through ReadingIntervalSettingsActivity, checks the stored book row, and then plays the book and
 * counts the spoken lines. The model test waits on ListeningBookViewModel's LiveData until it
 * posts either the book or an error. The helper run passes every started service Intent to one
 * lazily built VoiceBookService.
 */
package net.evnotec.tools.read.listen

import android.net.Uri
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.widget.CheckBox
import android.widget.EditText
import database.AppDatabaseProvider
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import net.evnotec.tools.R
import net.evnotec.tools.read.model.ListeningBook
import net.evnotec.tools.read.model.localBook.LocalBook
import net.evnotec.tools.read.service.VoiceBookService
import net.evnotec.tools.read.ui.read.ListeningBookViewModel
import net.evnotec.tools.read.ui.read.ReadingIntervalSettingsActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** The listening screens over a TXT book imported here, read by the system TTS (Robolectric's shadow). */
@RunWith(RobolectricTestRunner::class)
class ListeningScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val service by lazy { Robolectric.buildService(VoiceBookService::class.java).create().get() }

    /** Runs the main looper for [tenths] of a second, handing the service every command sent to it. */
    private fun run(tenths: Int) {
        // maxOf means run(0) still drains the service queue once, while the skipped idleFor means
        // no looper time passes.
        repeat(maxOf(tenths, 1)) {
            while (true) service.onStartCommand(shadowOf(app).nextStartedService ?: break, 0, 1)
            if (tenths > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun importBook(name: String, text: String) = run {
        Executors.newSingleThreadExecutor().submit { AppDatabaseProvider.getDatabase().clearAllTables() }.get()
        val file = File(app.cacheDir, name).apply { writeText(text) }
        // importFiles returns how many books it imported, and exactly one must land for single()
        // below to hold.
        assertEquals(1, LocalBook.importFiles(listOf(Uri.fromFile(file)), 0L) {})
        AppDatabaseProvider.getDatabase().bookDao().getAll().single()
    }

    private fun spoken(): List<String> =
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList.filter { it.isNotBlank() }

    @Test
    fun readingIntervalSavedInItsScreenIsUsed() {
        val book = importBook("春晓.txt", "第1章 春晓\n春眠不觉晓，处处闻啼鸟。\n")
        ListeningBook.loadListeningBook(app, book)
        run(0)
        // 500 ms after each "，"
        val screen = Robolectric.buildActivity(ReadingIntervalSettingsActivity::class.java,
            ReadingIntervalSettingsActivity.createIntent(app, false)).setup().get()
        screen.findViewById<EditText>(R.id.edit_text).setText("500")
        val list = screen.findViewById<RecyclerView>(R.id.interval_list)
        // The list only binds rows that are on screen, so each position is scrolled to and the
        // looper idled before its CheckBox text is compared; first throws if no row is the Chinese
        // comma.
        val comma = (0 until list.adapter!!.itemCount).first { i ->
            list.scrollToPosition(i); shadowOf(Looper.getMainLooper()).idle()
            (list.findViewHolderForAdapterPosition(i)!!.itemView as CheckBox).text == "中文逗号（，）"
        }
        (list.findViewHolderForAdapterPosition(comma)!!.itemView as CheckBox).performClick()
        // Pressing back is what writes the chosen interval and symbol to the book row that is
        // checked below.
        screen.onBackPressedDispatcher.onBackPressed()
        run(0)
        val saved = AppDatabaseProvider.getDatabase().bookDao().getAll().single()
        assertEquals(500L, saved.readingInterval)
        assertEquals("，", saved.symbolsWithInterval)

        ListeningBook.play(app, 0, 1)
        run(0)
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        // 0.2 s after init only the clause up to "，" has been spoken; the rest comes after the 500
        // ms pause, within the next 0.8 s.
        run(2)
        assertEquals(listOf("春眠不觉晓，"), spoken())
        run(8)
        assertEquals(listOf("春眠不觉晓，", "处处闻啼鸟。"), spoken())
    }

    /** The listening screen's model opens the book by its url (as the shelf hands it) in listening mode; an empty shelf says so. */
    @Test
    fun listeningModelLoadsTheBookOrSaysNoneFound() {
        val book = importBook("春晓.txt", "第1章 春晓\n春眠不觉晓。\n")
        val model = ListeningBookViewModel()
        model.loadBook(app, book.bookUrl)
        // Tries up to 50 times, each a 20 ms real sleep plus one 100 ms looper tick, until the
        // model has posted the book.
        repeat(50) { if (model.book.value == null) { Thread.sleep(20); run(1) } }
        assertEquals("春晓", model.book.value!!.name)
        // Loading the book through the model also stores listeningMode as true on its row.
        assertTrue(AppDatabaseProvider.getDatabase().bookDao().getByUrl(book.bookUrl).listeningMode)

        Executors.newSingleThreadExecutor().submit { AppDatabaseProvider.getDatabase().clearAllTables() }.get()
        // Clearing ReadBook.book leaves no book in memory that could answer for "nowhere.txt".
        net.evnotec.tools.read.model.ReadBook.book = null
        val empty = ListeningBookViewModel()
        empty.loadBook(app, "nowhere.txt")
        repeat(50) { if (empty.errorMessage.value == null) { Thread.sleep(20); run(1) } }
        assertEquals("没有找到书籍", empty.errorMessage.value)
    }
}
