/*
 * Drives the shelf's per-group book list in Robolectric against the app database. A fixture fills
 * two groups and two books that set no group. The test then long-presses rows and uses the
 * selection bar to disable, move and delete books. Database work goes through io so Room runs off
 * the main thread, and UI progress is awaited with waitFor, which idles the main looper. rows and
 * texts let the test find a row by any text it shows, since view holders only exist after the list
 * has been measured and laid out.
 */
package net.evnotec.tools.read.shelf

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import database.AppDatabaseProvider
import java.util.concurrent.Executors
import net.evnotec.tools.R
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookGroup
import net.evnotec.tools.read.ui.bookshelf.BookListActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The newer shelf's book list: long-press a book, then disable it, move it to another group or remove it. */
@RunWith(RobolectricTestRunner::class)
class BookListScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db get() = AppDatabaseProvider.getDatabase()
    /**
     * Runs block on a fresh single-thread executor and waits on get(), so the caller receives the
     * result, and any exception thrown inside arrives wrapped in an ExecutionException.
     */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit<T> { block() }.get()

    @Before
    fun shelf() = io {
        // The tables are wiped first so each test starts from exactly these two groups and two
        // books; the activity below expects its group-0 list to reach two items.
        db.clearAllTables()
        db.bookGroupDao().upsert(BookGroup(groupId = 0, groupName = "默认"), BookGroup(groupId = 1, groupName = "小说"))
        db.bookDao().insert(Book(name = "三体", originName = "三体.txt", origin = "local", bookUrl = "/books/a.txt", type = 256),
            Book(name = "围城", originName = "围城.txt", origin = "local", bookUrl = "/books/b.txt", type = 256))
    }

    /**
     * Polls cond for up to 10 seconds, idling the main looper each round so posted work reaches
     * the views. On timeout it returns quietly, and the next assertion reports the failure.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
    }

    /**
     * Measures and lays out the list so the adapter binds rows as children. Only rows that fit in
     * the 1080 by 1920 area are returned, which is enough for the few rows here.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Builds a depth-first list of every TextView text under a view, so a row matches a name
     * wherever its layout puts it; other leaf views add nothing.
     */
    private fun View.texts(): List<String> = if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
        else listOfNotNull((this as? android.widget.TextView)?.text?.toString())

    @Test
    fun longPressThenDisableOrMoveToAGroup() {
        val activity = Robolectric.buildActivity(BookListActivity::class.java,
            Intent(app, BookListActivity::class.java).putExtra("groupId", 0L).putExtra("groupName", "默认")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.pagerRecyclerView)
        // Both fixture books appear only after loading finishes, so this wait comes before any row
        // lookup.
        waitFor { list.adapter?.itemCount == 2 }
        // Lays out the list again on each call, because rows are rebound after each database
        // change; first throws if no row shows the name.
        fun row(name: String) = rows(list).first { name in it.texts() }

        // long-press 三体, then the bar's enable/disable button: it is disabled
        row("三体").performLongClick()
        // With 三体 selected, this bar button turns off its update flag. The toast and the canUpdate
        // column both confirm it, while 围城 stays true.
        activity.findViewById<View>(R.id.header_can_save).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "已禁用" }
        assertEquals(mapOf("三体" to false, "围城" to true), io { db.bookDao().getAll().associate { it.name to it.canUpdate } })

        // long-press 围城, the group button, pick 小说: it leaves this group's list
        waitFor { rows(list).size == 2 }
        row("围城").performLongClick()
        activity.findViewById<View>(R.id.header_need_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The group picker is a DialogFragment tagged "dialog" in the child fragment manager of
        // the activity's first fragment, not in the activity's own manager.
        val dialog = activity.supportFragmentManager.fragments.first().childFragmentManager.findFragmentByTag("dialog") as DialogFragment
        // The picker's list is found by walking the dialog's content view, and it is usable once
        // both fixture groups are loaded.
        val groups = dialog.dialog!!.findViewById<View>(android.R.id.content).let { findList(it) }
        waitFor { groups.adapter?.itemCount == 2 }
        rows(groups).first { "小说" in it.texts() }.performClick()
        // Moving 围城 to group 1 removes it from this group-0 list, leaving one row.
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals("已移到分组“小说”", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("围城"), io { db.bookDao().getListByGroup(1).map { it.name } })

        // long-press 三体, remove, confirm: it leaves the shelf
        row("三体").performLongClick()
        // Deletion asks first, and clicking the MessageDialog's message view is what confirms it
        // here.
        activity.findViewById<View>(R.id.header_saved_book).performClick()
        (ShadowDialog.getLatestDialog() as ui.MessageDialog).messageView.performClick()
        waitFor { list.adapter?.itemCount == 0 }
        // Only 围城 remains in the whole database, so removal deletes the book rather than
        // regrouping it.
        assertEquals(listOf("围城"), io { db.bookDao().getAll().map { it.name } })
    }

    /**
     * Searches recursively: a leaf that is not a RecyclerView fails the ViewGroup cast,
     * runCatching turns that into null, and firstNotNullOf throws if no child holds a list.
     */
    private fun findList(v: View): RecyclerView = (v as? RecyclerView)
        ?: (0 until (v as ViewGroup).childCount).firstNotNullOf { runCatching { findList(v.getChildAt(it)) }.getOrNull() }
}
