/*
 * Works from the exercise tab of MedicalExaminationActivity, which is selected through its
 * BottomNavigationView, against ReplacementServer. The first test answers a question wrongly. It
 * then opens UserExerciseActivity to find that mistake, and builds a fresh tab that shows the last
 * practice. The second test follows a priced bank to its payment screen, with
 * pref_alter_pay_course_key committed before that screen is built. Banks are picked by name rather
 * than by position, so their order from the server does not matter.
 */
package net.evnotec.tools.course

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.evnotec.tools.R
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.course.me.databank.DataBankActivity
import net.evnotec.tools.course.me.databank.DataBankPaymentActivity
import net.evnotec.tools.course.me.databank.ExerciseActivity
import net.evnotec.tools.course.me.databank.UserExerciseActivity
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.utils.SharedPreferencesUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import resources.ResourceIds3
import resources.TokenManager
import server.ReplacementServer

/** Question banks in the knowledge school's exercise tab: practise, wrong answers kept, the last practice; buying stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class QuestionBankTest {
    private lateinit var server: ReplacementServer

    @Before
    fun start() {
        server = ReplacementServer.start(0)
        System.setProperty("evnotec.tools", server.url() + "tool/")
        ServiceLocator.getInstance().toolsApi = ToolsApi.create()
        TokenManager.getInstance().setToken("bank-user")
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Lays the list out at 1080x1920. mapNotNull then drops positions that got no holder, instead
     * of failing on them.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * Selecting the exercise item switches tabs; callers look up data_bank_list only after this
     * returns.
     */
    private fun exerciseTab(): MedicalExaminationActivity {
        val school = Robolectric.buildActivity(MedicalExaminationActivity::class.java).setup().get()
        school.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.exercise
        return school
    }

    @Test
    fun practiseABankAndFindTheWrongAnswerAndTheLastPractice() {
        var school = exerciseTab()
        val banks = school.findViewById<RecyclerView>(R.id.data_bank_list)
        waitFor("the banks") { banks.adapter?.itemCount == 3 }
        val bank = rows(banks).first { it.findViewById<TextView>(R.id.data_bank_name)?.text == "读屏软件常识" }
        // count shows the bank's question total, 3, which matches the 3 exercises loaded below.
        assertEquals("3题", bank.findViewById<TextView>(R.id.count).text.toString())
        bank.performClick()
        val toPractice = shadowOf(school).nextStartedActivity
        assertEquals(ExerciseActivity::class.java.name, toPractice.component!!.className)

        val practice = Robolectric.buildActivity(ExerciseActivity::class.java, toPractice).setup()
        val list = practice.get().findViewById<RecyclerView>(R.id.exercise_list)
        waitFor("the exercises") { list.adapter?.itemCount == 3 }
        val first = rows(list)[0]
        // The title prefixes the question's place as 【1/3】: question 1 of the 3 loaded.
        assertEquals("【1/3】安卓系统自带的读屏软件叫什么？", first.findViewById<TextView>(R.id.exercise_title).text.toString())
        val options = first.findViewById<ViewGroup>(R.id.answer_container)
        options.getChildAt(1).performClick() // "B. 旁白": wrong
        // A wrong choice reveals the right answer on the same row.
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.right_answer).visibility)
        assertEquals("正确答案：A 第一项", first.findViewById<TextView>(R.id.right_answer).text.toString())
        // The practice activity is fully torn down before the mistake list is read, so whatever it
        // stores on leaving has already run.
        practice.pause().stop().destroy()

        val mistakes = Robolectric.buildActivity(UserExerciseActivity::class.java,
            UserExerciseActivity.intentFor(RuntimeEnvironment.getApplication(), 1)).setup().get()
        val mistakeList = mistakes.findViewById<RecyclerView>(R.id.exercise_list)
        // There are two items for one wrong answer: row 0 shows the count 共1题, and the adapter
        // counts it alongside the question.
        waitFor("the wrong answers") { (mistakeList.adapter?.itemCount ?: 0) == 2 }
        assertEquals("共1题", rows(mistakeList)[0].findViewById<TextView>(R.id.exercise_count).text.toString())

        // A fresh tab loads the last practice again. Its text pairs the bank name with 1 / 3: one
        // question answered out of three.
        school = exerciseTab()
        waitFor("the last practice") { school.findViewById<TextView>(R.id.name).text == "读屏软件常识 (1 / 3)" }
    }

    @Test
    fun aBankForSaleShowsItsPriceAndStaysUnpaid() {
        val school = exerciseTab()
        val banks = school.findViewById<RecyclerView>(R.id.data_bank_list)
        waitFor("the banks") { banks.adapter?.itemCount == 3 }
        // This bank opens DataBankActivity, while the free bank above went straight to
        // ExerciseActivity.
        rows(banks).first { it.findViewById<TextView>(R.id.data_bank_name)?.text == "执业医师资格考试" }.performClick()
        val toBank = shadowOf(school).nextStartedActivity
        assertEquals(DataBankActivity::class.java.name, toBank.component!!.className)

        val bank = Robolectric.buildActivity(DataBankActivity::class.java, toBank).setup().get()
        val chapters = bank.findViewById<RecyclerView>(R.id.bank_list)
        waitFor("the chapters") { chapters.adapter?.itemCount == 2 }
        assertEquals("第一章 基础医学", rows(chapters)[0].findViewById<TextView>(R.id.data_bank_name).text.toString())
        // The list price ￥99 is shown with the price actually charged, ￥69.
        assertEquals("￥99 ￥69", bank.findViewById<TextView>(R.id.price).text.toString())
        bank.findViewById<View>(R.id.button_buy).performClick()
        val toPay = shadowOf(bank).nextStartedActivity
        assertEquals(DataBankPaymentActivity::class.java.name, toPay.component!!.className)

        val app = RuntimeEnvironment.getApplication()
        // Committed synchronously before DataBankPaymentActivity is built below.
        SharedPreferencesUtils.getSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.pref_alter_pay_course_key), true).commit()
        val pay = Robolectric.buildActivity(DataBankPaymentActivity::class.java, toPay).setup().get()
        waitFor("the order") { pay.findViewById<TextView>(resources.ResourceIds.totalPrice).text == "合计￥69" }
        // 99 − 69 = 30, the discount shown above the order.
        assertEquals("已优惠￥30", pay.findViewById<TextView>(resources.ResourceIds.orderTitle).text.toString())
        pay.findViewById<View>(resources.ResourceIds.submitOrder).performClick()
        waitFor("the payment's answer") { ShadowToast.getTextOfLatestToast() == pay.getString(ResourceIds3.pay_unsuccessful) }
        // A refused payment leaves the payment screen open.
        assertFalse(pay.isFinishing)
    }
}
