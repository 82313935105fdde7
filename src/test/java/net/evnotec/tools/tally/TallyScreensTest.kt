/*
 * Drives the bookkeeping screens in Robolectric. It reaches them from the home grid, adds an
 * expense through the keypad, and checks the month's list and totals. It also edits an existing
 * amount and backs up through the toolbar button against a local ReplacementServer. Activities are
 * built one by one, and each started intent is taken from the shadow to build the next screen.
 * Robolectric does not lay views out by itself, so layOut runs before any view holder is looked
 * up, and waitFor idles the main looper until database or network results arrive.
 */
package net.evnotec.tools.tally

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util2.PrefsUtils
import net.evnotec.tools.R
import net.evnotec.tools.SdkInitializer
import net.evnotec.tools.ui.HomeActivity
import net.evnotec.tools.vo.tally.TallyInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resources.ResourceIds3
import resources.TokenManager
import resources.ViewIds
import server.ReplacementServer
import ui.MessageDialog

/** Bookkeeping from the home list: add an entry with the keypad, then see it listed with the month's totals; back it up. */
@RunWith(RobolectricTestRunner::class)
class TallyScreensTest {

    /**
     * Fails with the named step once 10 seconds pass; the main looper is idled after each sleep so
     * posted results reach the views.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun layOut(view: View) {
        // EXACTLY specs fix a 1080 by 1920 area so RecyclerViews bind their holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    private fun fromHomeList(): Intent {
        val app = RuntimeEnvironment.getApplication()
        // Privacy consent and the grid display type are stored before loadPrivacyState and the
        // home activity read them. commit writes synchronously, so the values are in place when
        // they are read.
        PrefsUtils.getDefaultPrefs(app).edit()
            .putBoolean(app.getString(ResourceIds3.key_privacy), true)
            .putString(app.getString(R.string.pref_home_page_display_type_key), app.getString(R.string.pref_home_page_display_type_grid))
            .commit()
        SdkInitializer.loadPrivacyState(app)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.navigation_list)
        waitFor("the home list") { list.adapter != null }
        layOut(list)
        // In grid mode, the first holder of the home list contains a nested items list, which
        // needs its own layout before its holders exist.
        val items = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.items)
        layOut(items)
        // The entry is chosen by its shown name 记账 rather than by position.
        val entry = (0 until items.adapter!!.itemCount).map { items.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.name).text == "记账" }
        entry.findViewById<View>(R.id.navigation).performClick()
        // Returns the intent the click started; the caller checks its target and builds that
        // activity from it.
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun addAnEntryAndSeeTheMonthTotals() {
        val toTally = fromHomeList()
        assertEquals(TallyActivity::class.java.name, toTally.component!!.className)
        val tally = Robolectric.buildActivity(TallyActivity::class.java, toTally).setup().get()
        tally.findViewById<View>(resources.ResourceIds.add_button).performClick()
        val toEdit = shadowOf(tally).nextStartedActivity
        assertEquals(TallyEditActivity::class.java.name, toEdit.component!!.className)

        val edit = Robolectric.buildActivity(TallyEditActivity::class.java, toEdit).setup().get()
        layOut(edit.window.decorView)
        // The edit screen adds its pages as fragments, and the kind-0 page is the expense page
        // used below.
        waitFor("the expense page") { (edit as FragmentActivity).supportFragmentManager.fragments.isNotEmpty() }
        val page = edit.supportFragmentManager.fragments.first { it is TallyEditFragment && (it.arguments?.getInt("kind") == 0) }.requireView()
        val types = page.findViewById<RecyclerView>(resources.ResourceIds.recycler_view)
        // More than one item means the default categories have been seeded and listed.
        waitFor("the default categories") { (types.adapter?.itemCount ?: 0) > 1 }
        layOut(page)
        types.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // 水果
        // Keys 1, 2, dot and 5 type 12.5 into the amount display.
        for (key in listOf(ViewIds.key_1, ViewIds.key_2, ViewIds.key_dot, ViewIds.key_5)) page.findViewById<View>(key).performClick()
        assertEquals("12.5", page.findViewById<TextView>(resources.ResourceIds.tally_twentieth_text).text.toString())
        page.findViewById<EditText>(resources.ResourceIds.tally_edit_text).setText("苹果")
        page.findViewById<View>(ViewIds.key_done).performClick()
        // Saving finishes the edit activity with RESULT_OK.
        waitFor("the entry to be saved") { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)

        // A fresh TallyActivity built from the same intent reloads the month from the database.
        val again = Robolectric.buildActivity(TallyActivity::class.java, toTally).setup().get()
        val records = again.findViewById<RecyclerView>(resources.ResourceIds.record_list)
        // There are two adapter items for the one saved entry, and the entry sits at position 1,
        // read below.
        waitFor("the month's entries") { (records.adapter?.itemCount ?: 0) == 2 }
        assertEquals("12.50", again.findViewById<TextView>(resources.ResourceIds.expense_text).text.toString())
        assertEquals("0.00", again.findViewById<TextView>(resources.ResourceIds.income_text).text.toString())
        // Balance is income minus expense: 0.00 - 12.50 = -12.50.
        assertEquals("-12.50", again.findViewById<TextView>(resources.ResourceIds.balance_text).text.toString())
        layOut(records)
        val row = records.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("水果", row.findViewById<TextView>(ViewIds.tally_info_simple_type_text_view).text.toString())
        assertEquals("苹果", row.findViewById<TextView>(ViewIds.tally_notes_text_view).text.toString())
    }

    @Test
    fun editingAnEntryStartsANewAmountWithTheDot() {
        // An existing 12.5 expense opened through newIntent pre-fills the amount, shown with two
        // decimals.
        val info = TallyInfo(1, "tally_fruit", "水果", 12.5, "苹果", 20261201, 2026, 12, 1, 1L, 0)
        val edit = Robolectric.buildActivity(TallyEditActivity::class.java, TallyEditActivity.newIntent(RuntimeEnvironment.getApplication(), info)).setup().get()
        waitFor("the expense page") { edit.supportFragmentManager.fragments.isNotEmpty() }
        val page = edit.supportFragmentManager.fragments.first { it is TallyEditFragment && (it.arguments?.getInt("kind") == 0) }.requireView()
        val amount = page.findViewById<TextView>(resources.ResourceIds.tally_twentieth_text)
        assertEquals("12.50", amount.text.toString())
        for (key in listOf(ViewIds.key_dot, ViewIds.key_5)) page.findViewById<View>(key).performClick()
        // The first key press replaces the pre-filled amount instead of appending to it, so dot
        // then 5 gives 0.5, not 12.505.
        assertEquals("0.5", amount.text.toString())
    }

    @Test
    fun theBackupButtonBacksUpTheEntries() {
        // Starts a fresh server on a free port; the finally block stops it even when an assertion
        // fails.
        val server = ReplacementServer.start(0)
        System.setProperty("evnotec.tools", server.url() + "tool/")
        try {
            TokenManager.getInstance().setToken("tally-user")
            val tally = Robolectric.buildActivity(TallyActivity::class.java).setup().get()
            // The help_icon view acts as the backup button, as its content description shows.
            val button = tally.findViewById<View>(R.id.help_icon)
            assertEquals("备份账单", button.contentDescription)
            button.performClick()
            // Backup first asks for confirmation in a dialog, and its positive action starts the
            // backup.
            val ask = ShadowDialog.getLatestDialog()
            assertEquals("确定要备份账单吗？", ask.findViewById<TextView>(R.id.title_alert).text.toString())
            ask.findViewById<View>(R.id.positive_action).performClick()
            // The result appears as a MessageDialog once the server answers, which is why the wait
            // checks the dialog type.
            waitFor("the backup's answer") { ShadowDialog.getLatestDialog() is MessageDialog }
            assertEquals("备份成功;", ShadowDialog.getLatestDialog().findViewById<TextView>(resources.ResourceIds.message).text.toString())
        } finally {
            server.stop()
        }
    }
}
