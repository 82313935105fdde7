/*
 * Runs the course screens against a local ReplacementServer under Robolectric. start points the
 * evnotec.tools system property at the server's tool/ path, rebuilds ToolsApi into ServiceLocator
 * and sets an app token. stop shuts the server after each test. Tests reach a screen either
 * through the home list via fromHomeList or straight from an intent. They move to the next screen
 * by clicking a row and building the activity that was started. waitFor drives the main looper
 * until a condition holds, and layOut and rows force a 1080×1920 layout so a view can be fetched
 * for each adapter position.
 */
package net.evnotec.tools.course

import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.PrefsUtils
import com.sun.net.httpserver.HttpServer
import net.evnotec.tools.R
import net.evnotec.tools.SdkInitializer
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.ui.HomeActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import resources.ResourceIds
import resources.ResourceIds2
import resources.ResourceIds3
import resources.TokenManager
import server.CourseApiRoutes
import server.ReplacementServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch

/** The knowledge school from the home list: courses by type, a course and its classes, a class opened; a paid course stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class CourseScreensTest {
    private lateinit var server: ReplacementServer

    @Before
    fun start() {
        // Port 0 asks for any free port, so the address is read back through url() rather than
        // fixed.
        server = ReplacementServer.start(0)
        System.setProperty("evnotec.tools", server.url() + "tool/")
        // Rebuilt after the property is set, then stored in ServiceLocator in place of any earlier
        // client.
        ServiceLocator.getInstance().toolsApi = ToolsApi.create()
        TokenManager.getInstance().setToken("course-buyer")
    }

    @After
    fun stop() = server.stop()

    /**
     * Checks first, so a condition that already holds returns at once. Otherwise it sleeps 20 ms
     * and idles the main looper on each round, so work posted to the UI thread runs. After 10
     * seconds the assertion fails and names what was awaited.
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
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /**
     * The list is laid out first. The !! fails if a position has no holder, for example when there
     * are more items than fit in 1920 pixels.
     */
    private fun rows(list: RecyclerView): List<View> {
        layOut(list)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Opens HomeActivity with privacy accepted and the grid layout. It finds the 知识学堂 tile among
     * the first section's items, clicks its navigation view and returns the intent that click
     * started.
     */
    private fun fromHomeList(): Intent {
        val app = RuntimeEnvironment.getApplication()
        PrefsUtils.getDefaultPrefs(app).edit()
            .putBoolean(app.getString(ResourceIds3.key_privacy), true)
            .putString(app.getString(R.string.pref_home_page_display_type_key), app.getString(R.string.pref_home_page_display_type_grid))
            .commit()
        SdkInitializer.loadPrivacyState(app)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.navigation_list)
        waitFor("the home list") { list.adapter != null }
        layOut(list)
        val items = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.items)
        // Only the first section of the home list is searched, and first{} throws if the tile is
        // not there.
        rows(items).first { it.findViewById<TextView>(R.id.name).text == "知识学堂" }
            .findViewById<View>(R.id.navigation).performClick()
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun coursesByTypeACourseAndAClassFromTheHomeList() {
        // A study record is written straight to the database before the school opens, so the
        // screen has a last-studied class to show.
        val db = net.evnotec.tools.db.ToolsDatabase.buildDatabase(RuntimeEnvironment.getApplication())
        val record = 
            net.evnotec.tools.db.entities.CourseStudyRecord().apply {
                classId = 101; className = "第一课 认识读屏"; courseName = "读屏软件入门"; ordering = 1
                lastStudyTime = System.currentTimeMillis()
            }
        // The save runs on its own thread and get() blocks until it finishes, so the record exists
        // before the database is closed and the screen opens.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit {
            app.tally.CourseStudyRecordRepository(db.forumBrowseHistoryDao()).saveRecord(record)
        }.get()
        db.close()
        val intent = fromHomeList()
        assertEquals(MedicalExaminationActivity::class.java.name, intent.component!!.className)
        val school = Robolectric.buildActivity(MedicalExaminationActivity::class.java, intent).setup().get()
        val courses = school.findViewById<RecyclerView>(ResourceIds.commonList)
        // Waits for exactly two courses. Their names are then checked in the order the list shows
        // them.
        waitFor("the courses") { courses.adapter?.itemCount == 2 }
        assertEquals(listOf("读屏软件入门", "智能手机无障碍使用"),
            rows(courses).map { it.findViewById<TextView>(ResourceIds2.courseNameText).text.toString() })
        waitFor("the last class") { school.findViewById<View>(ResourceIds.medicalCard).visibility == View.VISIBLE }
        // The card joins the record's ordering and class name: ordering 1 with 第一课 认识读屏 gives 第1课
        // 第一课 认识读屏.
        assertEquals("第1课 第一课 认识读屏", school.findViewById<TextView>(ResourceIds.medicalText).text.toString())

        rows(courses)[0].performClick()
        val toCourse = shadowOf(school).nextStartedActivity
        assertEquals(CourseActivity::class.java.name, toCourse.component!!.className)
        val course = Robolectric.buildActivity(CourseActivity::class.java, toCourse).setup().get()
        waitFor("the course") { course.findViewById<TextView>(ResourceIds.courseTitleText).text == "读屏软件入门" }
        assertEquals("当前为免费课程", course.findViewById<TextView>(ResourceIds.priceText).text.toString())
        // The whole window is laid out so the classes list inside it gets its rows.
        layOut(course.window.decorView)
        val classes = course.findViewById<RecyclerView>(ResourceIds.recyclerView)
        waitFor("the classes") { classes?.adapter?.itemCount == 2 }

        rows(classes)[1].performClick()
        val toClass = shadowOf(course).nextStartedActivity
        assertEquals(ClassPlayActivity::class.java.name, toClass.component!!.className)
        val play = Robolectric.buildActivity(ClassPlayActivity::class.java, toClass).setup().get()
        waitFor("the class") { play.findViewById<TextView>(ResourceIds.classTitleText).text == "第2课 第二课 常用手势" }
        assertEquals("读屏软件入门", play.findViewById<TextView>(ResourceIds.subtitleText).text.toString())
        // Page 1 of the pager holds the study records, which exist only after a layout. For that
        // reason the wait lays the window out again on each poll.
        play.findViewById<androidx.viewpager2.widget.ViewPager2>(ResourceIds.viewPager).currentItem = 1
        layOut(play.window.decorView)
        waitFor("the study records") {
            layOut(play.window.decorView)
            play.findViewById<TextView>(ResourceIds2.lastStudyTimeText) != null
        }
        // The class name shown is the one from the record saved at the start of the test.
        assertEquals("第1课 第一课 认识读屏", play.findViewById<TextView>(ResourceIds2.classNameText).text.toString())
    }

    @Test
    fun aPaidCourseIsOrderedButStaysUnpaid() {
        // Course 2 is opened straight from its intent. Its ￥99 price marks it as paid, unlike the
        // free course in the other test.
        val course = Robolectric.buildActivity(CourseActivity::class.java,
            CourseActivity.newIntent(RuntimeEnvironment.getApplication(), "2", "")).setup().get()
        waitFor("the course") { course.findViewById<TextView>(ResourceIds.courseTitleText).text == "智能手机无障碍使用" }
        assertEquals("￥99", course.findViewById<TextView>(ResourceIds.priceText).text.toString())
        // On this paid course, clicking the class count view starts the payment screen.
        course.findViewById<View>(ResourceIds.courseCountText).performClick()
        val toPay = shadowOf(course).nextStartedActivity
        assertEquals(CoursePaymentActivity::class.java.name, toPay.component!!.className)

        val pay = Robolectric.buildActivity(CoursePaymentActivity::class.java, toPay).setup().get()
        waitFor("the order") { pay.findViewById<TextView>(ResourceIds.totalPrice).text == "合计￥99" }
        pay.findViewById<View>(ResourceIds.submitOrder).performClick()
        // The test waits for the unsuccessful-payment toast. It then checks that the screen stays
        // open and that course 2 is not marked as joined.
        waitFor("the payment's answer") { ShadowToast.getTextOfLatestToast() == pay.getString(ResourceIds3.pay_unsuccessful) }
        assertFalse(pay.isFinishing)
        assertFalse(manager.CourseJoinManager.isJoined(2))

        // Class 201 belongs to the unpaid course, and a dialog must be showing once its title has
        // loaded.
        val play = Robolectric.buildActivity(ClassPlayActivity::class.java,
            ClassPlayActivity.createIntent(RuntimeEnvironment.getApplication(), 201)).setup().get()
        waitFor("the paid class") { play.findViewById<TextView>(ResourceIds.classTitleText).text == "第1课 第一课 拨打电话" }
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
    }

    /** A course closed before the joined-course list arrives: when it arrives, nothing shows on the closed screen. */
    @Test
    fun aCourseClosedBeforeTheJoinedListArrivesShowsNothingLater() {
        // the course routes, with the joined-course list held back until let through
        val gate = CountDownLatch(1)
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        CourseApiRoutes().register(http)
        // The empty data array in this answer means no course is joined. The handler sends nothing
        // until gate is counted down.
        http.createContext("/tool/course/purchase") { ex ->
            gate.await()
            val body = """{"code":0,"msg":null,"data":[]}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        http.start()
        System.setProperty("evnotec.tools", "http://127.0.0.1:${http.address.port}/tool/")
        ServiceLocator.getInstance().toolsApi = ToolsApi.create()
        val intent = CourseActivity.newIntent(RuntimeEnvironment.getApplication(), "1", "")
        val closed = Robolectric.buildActivity(CourseActivity::class.java, intent).setup()
        // The first screen is torn down while its request is still blocked. Only then is the gate
        // opened, so its answer arrives after destroy.
        closed.pause().stop().destroy()
        gate.countDown()
        // A second screen for the same intent gets its own answer. Its loaded title shows the gate
        // is open and the answers have gone out.
        val open = Robolectric.buildActivity(CourseActivity::class.java, intent).setup().get()
        waitFor("the course") { open.findViewById<TextView>(ResourceIds.courseTitleText).text == "读屏软件入门" }
        // Each dialog's context is unwrapped to its base, to check that no dialog still showing
        // belongs to the destroyed activity.
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing && (it.context as ContextWrapper).baseContext === closed.get() })
        http.stop(0)
    }

    @Test
    fun aCatalogueCourseListsItsSubCourses() {
        // Catalogue 4 should list a single sub-course, and clicking it should open the course
        // screen.
        val list = Robolectric.buildActivity(CourseListActivity::class.java,
            CourseListActivity.newIntent(RuntimeEnvironment.getApplication(), 4, "中医系列课程")).setup().get()
        val courses = list.findViewById<RecyclerView>(ResourceIds.recyclerView)
        waitFor("the sub-courses") { courses.adapter?.itemCount == 1 }
        rows(courses)[0].performClick()
        assertEquals(CourseActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }
}
