/*
 * Tests BookSearchActivity against two books inserted directly into the database. Typing part of
 * one author's name must list just that book, and clicking it must start BookReadingActivity with
 * the book's url in the book_url extra. A word that matches nothing must leave the list empty and
 * show the empty layout. waitFor alternates 100 ms of looper time with short real sleeps, because
 * results arrive from background work, and it fails after 10 s.
 */
package net.evnotec.tools.read.reading

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import database.AppDatabaseProvider
import java.time.Duration
import java.util.concurrent.Executors
import net.evnotec.tools.R
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.ui.book.search.BookSearchActivity
import net.evnotec.tools.read.ui.read.BookReadingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The shelf's book search: a word finds its book, which opens in the reading screen; no match shows the empty note. */
@RunWith(RobolectricTestRunner::class)
class BookSearchScreenTest {
    private val db get() = AppDatabaseProvider.getDatabase()

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20)
        }
        assertTrue(cond())
    }

    @Test
    fun aWordFindsItsBookWhichOpens() {
        Executors.newSingleThreadExecutor().submit {
            db.clearAllTables()
            // Only the first book has an author, and 雪芹 appears in no title, so the single match
            // has to come from the author field.
            db.bookDao().insert(Book(name = "红楼梦", author = "曹雪芹", bookUrl = "/books/hlm.txt"), Book(name = "三国演义", bookUrl = "/books/sg.txt"))
        }.get()
        val activity = Robolectric.buildActivity(BookSearchActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.searchInput)
        val list = activity.findViewById<RecyclerView>(R.id.resultList)

        input.setText("雪芹")
        waitFor { list.adapter!!.itemCount == 1 }
        // The list has no size in the test, so it is measured and laid out by hand to create the
        // view holder for row 0.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BookReadingActivity::class.java.name, next.component!!.className)
        assertEquals("/books/hlm.txt", next.getStringExtra("book_url"))

        // 西游 appears in neither title nor author, so the list must empty and the empty layout must
        // show.
        input.setText("西游")
        waitFor { activity.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE }
        assertEquals(0, list.adapter!!.itemCount)
    }
}
