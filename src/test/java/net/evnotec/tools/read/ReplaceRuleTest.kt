/*
 * Exercises replace rules from the storage side and through their screens: JSON export and import,
 * book lookup in the reader's shelf, and writing a rule scoped to one book with
 * ReplaceRuleEditActivity and BookSelectionActivity before finding it in ReplaceRuleActivity's
 * list for that book. Every test starts from empty tables. The screen test chains activities by
 * hand, building each next screen from the intent the previous one started and passing the
 * selection result back with receiveResult, then lets background work settle with idle() before
 * reading views or the database.
 */
package net.evnotec.tools.read

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.read.ui.replacerule.BookSelectionActivity
import net.evnotec.tools.read.ui.replacerule.ReplaceRuleActivity
import net.evnotec.tools.read.ui.replacerule.ReplaceRuleEditActivity
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import database.AppDatabaseProvider
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.ReplaceRule
import net.evnotec.tools.read.ui.replacerule.ReplaceRuleIo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReplaceRuleTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The reader's database is one per process: each test starts from empty tables. */
    @Before
    fun emptyTables() {
        // The worker thread is needed because Room refuses clearAllTables on the main thread;
        // get() waits until it is done.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit { AppDatabaseProvider.getDatabase().clearAllTables() }.get()
    }

    @Test
    fun exportedRulesImportBackAndABadRuleIsRefused() = runBlocking {
        val dao = AppDatabaseProvider.getDatabase().replaceRuleDao()
        dao.insert(ReplaceRule(id = 1, name = "去广告", pattern = "本章未完.*", replacement = "", scope = "global"))
        val file = Uri.fromFile(File(app.cacheDir, "replace_rules.json"))
        // Export returns true when the rules were written to the file Uri.
        assertTrue(ReplaceRuleIo.exportRules(app, dao.getAll(), file))

        // importing the same file again keeps both: the copy is named ..._导入
        val again = ReplaceRuleIo.importRules(app, file)
        // One rule in the file gives one success, and the copy is kept beside the original instead
        // of replacing it.
        assertEquals(1, again.success)
        assertEquals(listOf("去广告", "去广告_导入"), dao.getAll().map { it.name })

        // a rule whose regex does not compile is refused, a valid one beside it comes in
        File(app.cacheDir, "bad.json").writeText("""[{"name":"坏","pattern":"(未闭合"},{"name":"好","pattern":"甲","replacement":"乙","isRegex":false}]""")
        val mixed = ReplaceRuleIo.importRules(app, Uri.fromFile(File(app.cacheDir, "bad.json")))
        // total counts every entry read from the file, whether it was stored or refused.
        assertEquals(2, mixed.total); assertEquals(1, mixed.success); assertEquals(1, mixed.failed)
        assertTrue(dao.getAll().any { it.name == "好" && it.replacement == "乙" && !it.isRegex })

        // an empty file: nothing found
        File(app.cacheDir, "empty.json").writeText("[]")
        // An empty array gives a total of 0 rather than an error.
        assertEquals(0, ReplaceRuleIo.importRules(app, Uri.fromFile(File(app.cacheDir, "empty.json"))).total)
    }

    @Test
    fun aBookOnTheReadersShelfIsFoundByIdAndByNameAndOrigin() {
        val books = AppDatabaseProvider.getDatabase().bookDao()
        // type 264 is only a stored value here; nothing in this test depends on it.
        books.insert(Book(bookUrl = "file:///书/红楼梦.epub", origin = "红楼梦.epub", name = "红楼梦", author = "曹雪芹", type = 264))
        val stored = books.getAll().single()
        assertEquals("红楼梦", books.getById(stored.bookId)!!.name)
        // The second argument is matched against origin: the stored author is 曹雪芹, yet 红楼梦.epub
        // finds the book.
        assertEquals(stored, books.getByNameAndAuthor("红楼梦", "红楼梦.epub"))
    }

    private fun idle() {
        // Twenty rounds of idling with 10 ms sleeps give roughly 200 ms for background work to
        // post its results to the main thread.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    private fun rows(list: RecyclerView): List<View> {
        // A 320×2000 layout creates holders for the visible rows; any rows still without a holder
        // are dropped by mapNotNull.
        list.measure(0, 0); list.layout(0, 0, 320, 2000)
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    @Test
    fun writeARuleForOneBookAndFindItListedForThatBook() {
        val books = AppDatabaseProvider.getDatabase().bookDao()
        books.insert(Book(bookUrl = "file:///书/西游.epub", origin = "西游.epub", name = "西游记"))
        books.insert(Book(bookUrl = "file:///书/红楼.epub", origin = "红楼.epub", name = "红楼梦"))
        val bookId = books.getAll().first { it.name == "西游记" }.bookId

        val list = Robolectric.buildActivity(ReplaceRuleActivity::class.java).setup().get()
        idle()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.listContainer).visibility)
        shadowOf(list).clickMenuItem(R.id.menu_add)
        // The edit screen is built from the exact intent the list started, so whatever extras the
        // list passed reach it.
        val edit = Robolectric.buildActivity(ReplaceRuleEditActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        idle()
        // an empty pattern is refused
        edit.findViewById<EditText>(R.id.nameInput).setText("改称呼")
        shadowOf(edit).clickMenuItem(R.id.menu_save)
        assertEquals("请输入查找内容", ShadowToast.getTextOfLatestToast())
        // The refused save stored nothing.
        assertTrue(AppDatabaseProvider.getDatabase().replaceRuleDao().getAll().isEmpty())

        edit.findViewById<EditText>(R.id.patternInput).setText("大圣")
        edit.findViewById<EditText>(R.id.replacementInput).setText("悟空")
        edit.findViewById<CheckBox>(R.id.enableCheckBox).isChecked = false
        // the test text shows what the rule makes of it
        edit.findViewById<EditText>(R.id.groupInput).setText("大圣来了")
        idle()
        // cancelText shows the test text after the rule is applied: 大圣来了 becomes 悟空来了.
        assertEquals("悟空来了", edit.findViewById<TextView>(R.id.cancelText).text.toString())

        // the rule is for one book, chosen from the shelf
        edit.findViewById<View>(R.id.optionsLayout).performClick()
        // The options row is started for a result; the request is kept so the reply can be
        // delivered to the edit screen later.
        val choose = shadowOf(edit).nextStartedActivityForResult
        val selection = Robolectric.buildActivity(BookSelectionActivity::class.java, choose.intent).setup().get()
        idle()
        // a new rule is for all books: leave out the other one
        val bookRows = rows(selection.findViewById(R.id.bookList))
        assertEquals(listOf("西游记", "红楼梦"), bookRows.map { it.findViewById<TextView>(R.id.name_text).text.toString() })
        // Row 1 is 红楼梦; clicking it deselects it and leaves only 西游记.
        bookRows[1].performClick()
        // Going up via home finishes the selection and sets its result intent.
        shadowOf(selection).clickMenuItem(android.R.id.home)
        // The chosen scope is the book ids in brackets, here a single id.
        assertEquals("[$bookId]", shadowOf(selection).resultIntent.getStringExtra("result_scope"))
        shadowOf(edit).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(selection).resultIntent)
        idle()
        // The edit screen names the chosen book in place of its bracketed id.
        assertEquals("西游记", edit.findViewById<TextView>(R.id.saveText).text.toString())

        shadowOf(edit).clickMenuItem(R.id.menu_save)
        idle()
        assertTrue(edit.isFinishing)
        val rule = AppDatabaseProvider.getDatabase().replaceRuleDao().getAll().single()
        // The scope is stored as it came back from the selection, in bracketed form.
        assertEquals(listOf("大圣", "悟空", "[$bookId]"), listOf(rule.pattern, rule.replacement, rule.scope))

        // opened from that book, the list shows the rule as applying to it
        val forBook = Robolectric.buildActivity(ReplaceRuleActivity::class.java,
            Intent(app, ReplaceRuleActivity::class.java).putExtra("bookName", "西游记").putExtra("bookOrigin", "西游.epub")).setup().get()
        idle()
        val shown = rows(forBook.findViewById(R.id.ruleList))
        // Row 0 is a plain TextView header; the rule rows follow it.
        assertEquals("适用于当前书籍", (shown[0] as TextView).text.toString())
        assertEquals("改称呼", shown[1].findViewById<TextView>(R.id.nameText).text.toString())
        // switching it off is stored
        shown[1].findViewById<android.widget.Switch>(R.id.enableSwitch).performClick()
        idle()
        // The switch change is written to the stored rule, not just to the view.
        assertFalse(AppDatabaseProvider.getDatabase().replaceRuleDao().getAll().single().isEnabled)
    }
}
