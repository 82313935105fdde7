/*
 * Checks the bookkeeping statistics queries, the yearly statistics screen, search and category
 * deletion. All of it runs over four entries inserted in @Before: a 12.5 expense on day 1 and
 * expenses of 30 and 20 on day 14 of month 12, plus an 8000 income of kind 1 in month 11. View
 * model queries that hit the database run through onWorker. Asynchronous work reported through
 * LiveData or callbacks is awaited with waitFor, which idles the main looper between polls. layOut
 * and firstList let the screen test reach the list inside a dialog.
 */
package net.evnotec.tools.tally

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.tally.TallyRepository
import net.evnotec.tools.R
import net.evnotec.tools.db.ToolsDatabase
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.repository.MiscRepository
import net.evnotec.tools.vo.tally.TallyDateAmount
import net.evnotec.tools.vo.tally.TallyInfo
import net.evnotec.tools.vo.tally.TallyRank
import net.evnotec.tools.vo.tally.TallyType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Statistics (amounts by date, category ranking, totals, the yearly page), search and category management of the bookkeeping. */
@RunWith(RobolectricTestRunner::class)
class TallyStatisticsSearchTest {
    private lateinit var db: ToolsDatabase
    private lateinit var repository: TallyRepository
    private lateinit var viewModel: TallyViewModel

    @Before
    fun open() {
        val app = RuntimeEnvironment.getApplication()
        db = ToolsDatabase.buildDatabase(app)
        repository = TallyRepository(db.tallyTypeDao(), db.tallyInfoDao())
        viewModel = TallyViewModel(MiscRepository(ToolsApi.create()).also { it.context = app }, repository)
        // The entries' first argument ties them to category ids: 1 for 水果, 6 for 餐饮 and 26 for 工资;
        // the deletion test relies on 6.
        onWorker {
            repository.insertInfo(TallyInfo(1, "tally_fruit", "水果", 12.5, "苹果", 20261201, 2026, 12, 1, 1L, 0))
            repository.insertInfo(TallyInfo(6, "tally_dining", "餐饮", 30.0, "午饭", 20261214, 2026, 12, 14, 2L, 0))
            repository.insertInfo(TallyInfo(6, "tally_dining", "餐饮", 20.0, "晚饭", 20261214, 2026, 12, 14, 3L, 0))
            repository.insertInfo(TallyInfo(26, "tally_salary", "工资", 8000.0, "", 20261114, 2026, 11, 14, 4L, 1))
        }
    }

    @After
    fun close() = db.close()

    private fun <T> onWorker(block: () -> T): T {
        var result: T? = null
        // join makes the worker's write to result visible here, and a block returning null gives
        // null back.
        val thread = Thread { result = block() }
        thread.start()
        thread.join()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun statisticsOfAMonthAndAPeriod() {
        // Returns the expense per day of the month: day 14 sums its two entries, 30 + 20 = 50.
        val days = onWorker { viewModel.queryTallyInfosByYearMonth(0, 2026, 12) }.map { it as TallyDateAmount }
        assertEquals(listOf(1 to 12.5, 14 to 50.0), days.map { it.date to it.date_amount })
        val ranking = onWorker { viewModel.queryTallyTypesByYearMonth(0, 2026, 12) }.map { it as TallyRank }
        // Categories are ranked by total, with 餐饮 at 50 ahead of 水果 at 12.5.
        assertEquals(listOf("餐饮", "水果"), ranking.map { it.type_name })
        // The month's expense total is 12.5 + 30 + 20 = 62.5.
        assertEquals(62.5, onWorker { viewModel.sumTallyByYearMonth(0, 2026, 12) }, 0.001)
        // Month 0 asks for the whole year grouped by month, here for income, which gives only
        // month 11's 8000.
        val months = onWorker { viewModel.queryTallyInfosByYearMonth(1, 2026, 0) }.map { it as TallyDateAmount }
        assertEquals(listOf(11 to 8000.0), months.map { it.date to it.date_amount })
        // The note-date range starts after day 1, so only the two day-14 expenses, 30 + 20, fall
        // in it.
        assertEquals(50.0, onWorker { viewModel.sumTallyAmount(0, 20261210, 20261231) }, 0.001)
    }

    @Test
    fun yearlyStatisticsShowTheYearOfTheEntries() {
        val screen = Robolectric.buildActivity(TallyStatisticActivity::class.java, TallyStatisticActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup()
        val stat = screen.get()
        val page = stat.window.decorView
        layOut(page)
        // The screen opens on the month of the seeded entries.
        waitFor("the month") { page.findViewById<TextView>(R.id.statistic_text_view)?.text == "2026年12月" }
        stat.findViewById<View>(R.id.tally_right_image).performClick()
        // The right-hand icon opens a dialog whose first RecyclerView lists the statistic types.
        val types = firstList(ShadowDialog.getLatestDialog().window!!.decorView)!!
        layOut(types)
        types.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // 年度统计
        waitFor("the year") { page.findViewById<TextView>(R.id.statistic_text_view).text == "2026年" }
        val turned = screen.recreate().get().window.decorView // the year stays after a rotation
        layOut(turned)
        waitFor("the year after a rotation") { turned.findViewById<TextView>(R.id.statistic_text_view)?.text == "2026年" }
    }

    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /**
     * Searches depth-first and returns null, rather than throwing, when no RecyclerView is found.
     */
    private fun firstList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { firstList(group.getChildAt(it)) } }

    @Test
    fun searchByCategoryNoteAndAmount() {
        // Mode 0 searches by category name, 1 by note and 2 by amount; the mode is set before each
        // search.
        viewModel.searchMode.value = 0
        viewModel.searchTally("餐饮")
        waitFor("the category search") { viewModel.searchResults.value?.size == 2 }
        viewModel.searchMode.value = 1
        viewModel.searchTally("苹果")
        waitFor("the note search") { viewModel.searchResults.value?.map { it.typeName } == listOf("水果") }
        viewModel.searchMode.value = 2
        viewModel.searchTally("8000")
        waitFor("the amount search") { viewModel.searchResults.value?.map { it.typeName } == listOf("工资") }
        // 8000.5 is refused with an error message rather than searched.
        viewModel.searchTally("8000.5")
        waitFor("the refused amount") { viewModel.errorMessage.value == "请输入正确金额" }
        // Clearing the message makes the next wait depend on a fresh refusal rather than the
        // previous one.
        viewModel.errorMessage.value = null
        // An over-long number is refused the same way.
        viewModel.searchTally("99999999999")
        waitFor("the refused long amount") { viewModel.errorMessage.value == "请输入正确金额" }
    }

    @Test
    fun aCategoryDeletedWithItsEntries() {
        val dining = onWorker {
            // Seeding the default categories gives 餐饮 id 6, the id the fixture's dining entries
            // carry.
            repository.initDefaultTypes(RuntimeEnvironment.getApplication(), 0)
            repository.listTypesByKind(0).first { it.typeName == "餐饮" }.also { assertEquals(6, it.id) }
        }
        viewModel.addTallyType(TallyType("宵夜", "ic_tally_edit_add", 25, 0))
        // The addition is asynchronous, so the category list is polled on a worker until the new
        // category appears.
        waitFor("the new category") { onWorker { repository.listTypesByKind(0).any { it.typeName == "宵夜" } } }
        var done = false
        // The callback marks the end of the deletion.
        viewModel.deleteTallyTypeWithRecords(dining) { done = true }
        waitFor("the deletion") { done }
        // Both 餐饮 entries went with their category, and 苹果 is the only note listed for 0.
        assertEquals(listOf("苹果"), onWorker { repository.listInfosByAccount(0).map { it.notes } })
        assertTrue(onWorker { repository.listTypesByKind(0).none { it.typeName == "餐饮" } })
    }
}
