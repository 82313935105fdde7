/*
 * Robolectric tests of BookMainActivity, a shelf with a recent tab and a groups tab backed by the
 * app database. Groups and books are written through the DAOs on a worker thread, then the
 * activity is built. The tests check the tab labels, the group rows, the Intent for a group's
 * books, creating a group, renaming one across a recreate, reopening the last-read book and the
 * bottom navigation. rows lays the RecyclerView out at a fixed size so its children exist, texts
 * collects the text of every TextView in a row, and findEdit searches a dialog for its EditText.
 */
package net.evnotec.tools.read.shelf

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import database.AppDatabaseProvider
import java.util.concurrent.Executors
import net.evnotec.tools.R
import net.evnotec.tools.audio.openFromHome
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookGroup
import net.evnotec.tools.read.model.ReadBook
import net.evnotec.tools.read.ui.BookMainActivity
import net.evnotec.tools.read.ui.read.BookReadingActivity
import net.evnotec.tools.read.ui.bookshelf.BookListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The newer shelf: recent books, the groups tab, a group's books, a new group. */
@RunWith(RobolectricTestRunner::class)
class BookMainScreenTest {
    private val db get() = AppDatabaseProvider.getDatabase()
    /**
     * Runs block on a new single-thread executor and waits for it, because Room rejects DAO calls
     * on the main thread; a failure comes back from get() wrapped in ExecutionException.
     */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit<T> { block() }.get()

    /**
     * Returns after 10 seconds without failing, so the caller must check the state itself
     * afterwards.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
    }

    private fun rows(list: RecyclerView): List<View> {
        // Measuring and laying out at 1080×1920 makes the adapter bind its rows as children before
        // they are read.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Walks the tree depth first, so first() is the first TextView in a row.
     */
    private fun View.texts(): List<String> = if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
        else listOfNotNull((this as? TextView)?.text?.toString())

    @Test
    fun groupsTabOpensAGroupsBooksAndAddsAGroup() {
        io {
            db.clearAllTables()
            // Two groups with ids 0 and 1 are added, and only the first book is put into group 1.
            db.bookGroupDao().upsert(BookGroup(groupId = 0, groupName = "默认"), BookGroup(groupId = 1, groupName = "小说", order = 1))
            db.bookDao().insert(Book(name = "三体", originName = "三体.txt", origin = "local", bookUrl = "/books/a.txt", type = 256, groupId = 1),
                Book(name = "围城", originName = "围城.txt", origin = "local", bookUrl = "/books/b.txt", type = 256))
        }
        assertEquals(BookMainActivity::class.java.name, openFromHome("书架分组").component?.className)
        val activity = Robolectric.buildActivity(BookMainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // Tab 0's label carries the count of recent books, here 2 for the two inserted.
        waitFor { tabs.getTabAt(0)?.text == "最近 2" }
        assertEquals(listOf("最近 2", "分类"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Any dialog already shown is dismissed, so that the later getLatestDialog call returns
        // the new-group dialog; the safe call covers the case where none was shown.
        ShadowDialog.getLatestDialog()?.dismiss()

        tabs.getTabAt(1)!!.select()
        // Three rows are expected, the two groups followed by the new-group entry.
        waitFor { activity.findViewById<RecyclerView>(R.id.listView)?.adapter?.itemCount == 3 }
        val groups = activity.findViewById<RecyclerView>(R.id.listView)
        assertEquals(listOf("默认", "小说", "新建分组"), rows(groups).map { it.texts().first() })

        rows(groups)[1].performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BookListActivity::class.java.name, next.component?.className)
        // The clicked group's id 1 is passed as the long extra groupId, and -1 would show that it
        // is missing.
        assertEquals(1L, next.getLongExtra("groupId", -1))

        rows(groups)[2].performClick()
        // The last row opens the new-group dialog, and idling lets it appear before
        // getLatestDialog is called.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        findEdit(dialog.window!!.decorView).setText("历史")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { groups.adapter?.itemCount == 4 }
        // The new group gets id 2, after the existing 0 and 1.
        assertEquals(2L, io { db.bookGroupDao().getByName("历史")?.groupId })
    }

    @Test
    fun aGroupRenamedAfterTurningTheScreenKeepsItsId() {
        io { db.clearAllTables(); db.bookGroupDao().upsert(BookGroup(groupId = 0, groupName = "默认"), BookGroup(groupId = 1, groupName = "小说", order = 1)) }
        val controller = Robolectric.buildActivity(BookMainActivity::class.java).setup()
        controller.get().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitFor { controller.get().findViewById<RecyclerView>(R.id.listView)?.adapter?.itemCount == 3 }
        // The long press opens the rename dialog, and recreate then rebuilds the activity while
        // that request is pending.
        rows(controller.get().findViewById(R.id.listView))[1].performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Dialogs shown before the recreate may still be in the list, so the last AlertDialog that
        // is still showing is taken.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing }
        findEdit(dialog.window!!.decorView).setText("科幻")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { io { db.bookGroupDao().getByName("科幻") } != null }
        // The renamed group must keep id 1 and the table must still hold 2 rows, so the rename did
        // not insert a new group.
        assertEquals(1L to 2, io { db.bookGroupDao().getByName("科幻")?.groupId to db.bookGroupDao().count() })
    }

    @Test
    fun theShelfReopensTheBookLeftOpenButNotOneClosedWithBack() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val file = java.io.File(app.cacheDir, "活着.txt").apply { writeText("第一章\n福贵。\n") }
        io { db.clearAllTables(); db.bookDao().insert(Book(name = "活着", originName = "活着.txt", origin = "local", bookUrl = file.path, type = 264)) }
        // With a path, setLastRead marks that book as left open; the call with no path further
        // down clears the mark.
        ReadBook.setLastRead(app, file.path)
        val shelf = Robolectric.buildActivity(BookMainActivity::class.java).setup().get()
        // The shelf starts the reading screen by itself during setup and passes the path as
        // book_url.
        val next = shadowOf(shelf).nextStartedActivity
        assertEquals(BookReadingActivity::class.java.name, next?.component?.className)
        assertEquals(file.path, next.getStringExtra("book_url"))

        ReadBook.setLastRead(app)
        // Once the mark is cleared, a new shelf starts nothing.
        assertEquals(null, shadowOf(Robolectric.buildActivity(BookMainActivity::class.java).setup().get()).nextStartedActivity)
    }

    @Test
    fun theBottomNavigationTurnsThePagesOnAFirstStart() {
        val activity = Robolectric.buildActivity(BookMainActivity::class.java).setup().get()
        // The ViewPager2 page is checked right after the item is selected, without idling the
        // looper.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.page_group
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
    }

    /**
     * Returns v if it is an EditText, otherwise the first child subtree that yields one. A
     * non-group view that is not an EditText makes the cast throw, which runCatching turns into
     * null, and firstNotNullOf throws if no child yields one.
     */
    private fun findEdit(v: View): EditText = (v as? EditText)
        ?: (0 until (v as ViewGroup).childCount).firstNotNullOf { runCatching { findEdit(v.getChildAt(it)) }.getOrNull() }
}
