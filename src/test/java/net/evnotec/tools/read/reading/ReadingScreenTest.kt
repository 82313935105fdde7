/*
 * Drives BookReadingActivity under Robolectric over freshly imported books. The TXT test reads the
 * first chapter through the paragraph adapter, jumps through the catalogue popup, and moves with
 * the next-chapter button. It then adds a bookmark with a note through the paragraph's option
 * sheet and note dialog, finds it in the notes popup, and checks the place saved on pause. The
 * EPUB test checks its first section and that back presses close the progress bar before the
 * screen. Views get no real size here, so lists are measured and laid out by hand, and waitFor
 * idles the looper for up to 10 s.
 */
package net.evnotec.tools.read.reading

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import database.AppDatabaseProvider
import java.io.File
import java.util.concurrent.Executors
import net.evnotec.tools.R
import net.evnotec.tools.databinding.DialogBookNoteBinding
import net.evnotec.tools.read.model.ReadBook
import net.evnotec.tools.read.model.localBook.LocalBook
import net.evnotec.tools.read.ui.read.BookReadingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The newer reading screen opened on a TXT book: its text, catalogue, next chapter, a bookmark added and listed. */
@RunWith(RobolectricTestRunner::class)
class ReadingScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db get() = AppDatabaseProvider.getDatabase()

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertTrue(cond())
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included; it is
     * used to reach the option list inside the sheet's window.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun readCatalogueNextChapterAndBookmark() {
        Executors.newSingleThreadExecutor().submit { db.clearAllTables() }.get()
        ReadBook.book = null
        val txt = File(app.cacheDir, "水浒.txt").apply {
            // Each chapter is a heading line followed by 40 identical paragraphs, giving three
            // chapters.
            writeText((1..3).joinToString("") { "第${it}章 好汉$it\n" + "段落$it。\n".repeat(40) })
        }
        LocalBook.importFiles(listOf(Uri.fromFile(txt)), 0L) {}
        val book = db.bookDao().getAll().single()

        val screen = Robolectric.buildActivity(BookReadingActivity::class.java, BookReadingActivity.createIntent(app, book.bookUrl)).setup()
        val activity = screen.get()
        val list = activity.findViewById<RecyclerView>(R.id.paragraphList)
        // getParagraph exposes each row's text and chapter index, which the waits below compare.
        val adapter = list.adapter as BookReadingActivity.ParagraphAdapter
        waitFor { adapter.itemCount > 0 }
        assertEquals("第1章 好汉1", adapter.getParagraph(0)?.text)

        // the catalogue lists the chapters; choosing the third opens it
        activity.findViewById<View>(R.id.chapters).performClick()
        // The catalogue opens as a PopupWindow, reached through the application shadow's latest
        // popup and laid out by hand for its rows to exist.
        val catalogue = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.catalogue_list)
        catalogue.measure(0, 0); catalogue.layout(0, 0, 1000, 2000)
        assertEquals(3, catalogue.adapter!!.itemCount)
        // Position 2 is the third chapter; the wait holds until the adapter's first paragraph
        // belongs to chapter index 2.
        catalogue.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { adapter.getParagraph(0)?.chapterIndex == 2 }
        assertEquals("第3章 好汉3", adapter.getParagraph(0)?.text)

        // back to the first chapter, then next chapter
        activity.findViewById<View>(R.id.chapters).performClick()
        val again = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.catalogue_list)
        again.measure(0, 0); again.layout(0, 0, 1000, 2000)
        again.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { adapter.getParagraph(0)?.chapterIndex == 0 }
        // An exact 1000×2000 layout gives the list rows on screen before the next-chapter button
        // is pressed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        activity.findViewById<View>(R.id.nextChapter).performClick()
        // The check looks at every row, so it holds whether the second chapter replaces the first
        // or is added after it.
        waitFor { (0 until adapter.itemCount).any { adapter.getParagraph(it)?.text == "第2章 好汉2" } }

        // a bookmark on a paragraph, with a note, is listed in the notes
        list.scrollToPosition(0)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        val clicked = adapter.getParagraph(1)!!.text
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Clicking a paragraph shows a sheet dialog; its first option opens the note dialog, which
        // is taken as the last fragment in the fragment manager.
        val sheet = ShadowDialog.getLatestDialog()
        val options = find(sheet.window!!.decorView, RecyclerView::class.java)!!
        options.measure(0, 0); options.layout(0, 0, 1000, 2000)
        options.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.last()
        val note = DialogBookNoteBinding.bind(dialog.requireView())
        note.editNote.setText("好句")
        note.secondButton.performClick()
        waitFor { db.bookmarkDao().getAll().isNotEmpty() }
        // The bookmark keeps the clicked paragraph's text and the note typed into the dialog.
        assertEquals(clicked to "好句", db.bookmarkDao().getAll().single().let { it.bookText to it.content })

        activity.findViewById<View>(R.id.bookmarks).performClick()
        val notes = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.notes)
        waitFor { (notes.adapter?.itemCount ?: 0) > 0 }

        // a paragraph taller than the screen, none wholly shown: pausing keeps it as the place read
        list.scrollToPosition(5)
        // With the list only 5 pixels high, no paragraph is wholly shown; pausing must still save
        // index 5, the paragraph that was scrolled to.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 5)
        screen.pause()
        waitFor { db.bookDao().getAll().single().durChapterParagraphIndex == 5 }
    }

    @Test
    fun anEpubOpensAtItsFirstChapterAndOneBackPressClosesIt() {
        Executors.newSingleThreadExecutor().submit { db.clearAllTables() }.get()
        ReadBook.book = null
        val epub = nl.siegmann.epublib.domain.Book().apply {
            metadata.addTitle("聊斋")
            addSection("第一篇", nl.siegmann.epublib.domain.Resource("<html><body><h2>第一篇</h2><p>考城隍。</p></body></html>".toByteArray(), "a.xhtml"))
        }
        val file = File(app.cacheDir, "lz.epub")
        // EpubWriter writes the in-memory book to a file, so importFiles handles it like any other
        // EPUB.
        file.outputStream().use { nl.siegmann.epublib.epub.EpubWriter().write(epub, it) }
        LocalBook.importFiles(listOf(Uri.fromFile(file)), 0L) {}
        val book = db.bookDao().getAll().single()

        val activity = Robolectric.buildActivity(BookReadingActivity::class.java, BookReadingActivity.createIntent(app, book.bookUrl)).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.paragraphList).adapter as BookReadingActivity.ParagraphAdapter
        waitFor { adapter.itemCount > 1 }
        assertEquals(listOf("第一篇", "考城隍。"), (0..1).map { adapter.getParagraph(it)?.text })
        // 进度 shows the progress bar, back hides it, 进度 shows it again; back hides it once more
        val bar = activity.findViewById<View>(R.id.llBottomProgress)
        val progress = activity.findViewById<View>(R.id.progressToggle)
        // The progress bar starts hidden.
        assertEquals(View.GONE, bar.visibility)
        progress.performClick(); assertEquals(View.VISIBLE, bar.visibility)
        activity.onBackPressedDispatcher.onBackPressed(); assertEquals(View.GONE, bar.visibility)
        progress.performClick(); assertEquals(View.VISIBLE, bar.visibility)
        // The first back press hides the bar, and only the second one finishes the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
