/*
 * Drives the view models directly, without activities. KnowledgeSchoolViewModel and
 * ClassPlayViewModel share one CourseRepository backed by ReplacementServer and one
 * CourseStudyRecordRepository over a Room database built in start. Results arrive through LiveData
 * or callbacks, so each step waits for its value while idling the main looper. The system property
 * is set before ToolsApi.create() so that the API is built after the server's address is known.
 */
package net.evnotec.tools.course

import android.os.Looper
import app.tally.CourseStudyRecordRepository
import net.evnotec.tools.db.ToolsDatabase
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.repository.CourseRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.TokenManager
import server.ReplacementServer

/** Courses by type from the replacement server; a class's study record and position kept in Room; paid classes stay closed. */
@RunWith(RobolectricTestRunner::class)
class CourseStudyTest {
    private lateinit var server: ReplacementServer
    private lateinit var db: ToolsDatabase
    /**
     * Both repositories are shared by every view model in a test, so a record written through one
     * view model is read through another.
     */
    private lateinit var courses: CourseRepository
    private lateinit var records: CourseStudyRecordRepository

    @Before
    fun start() {
        server = ReplacementServer.start(0)
        System.setProperty("evnotec.tools", server.url() + "tool/")
        val app = RuntimeEnvironment.getApplication()
        db = ToolsDatabase.buildDatabase(app)
        // context is assigned after construction, as a property rather than a constructor
        // argument.
        courses = CourseRepository(ToolsApi.create()).also { it.context = app }
        records = CourseStudyRecordRepository(db.forumBrowseHistoryDao())
        TokenManager.getInstance().setToken("course-user")
    }

    @After
    fun stop() {
        db.close()
        server.stop()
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
    fun coursesByTypeAndTheLastClassKeptInRoom() {
        val school = KnowledgeSchoolViewModel(courses, records)
        school.loadCourses(1)
        waitFor("the courses") { school.getCoursesLiveData().value != null }
        assertEquals(listOf("读屏软件入门", "智能手机无障碍使用"), school.getCoursesLiveData().value!!.map { it.courseName })

        val play = ClassPlayViewModel(courses, records)
        // Class 102 is the class whose record is saved and whose name 第二课 常用手势 is checked below.
        play.loadClass(102)
        waitFor("the class") { play.trainingClass.value != null }
        play.saveCurrentRecord()
        // requestLatestRecord is repeated on every round, so each poll asks again for the latest
        // record instead of relying on a value fetched before the save finished.
        waitFor("the study record") { school.requestLatestRecord(); school.getRecordLiveData().value != null }
        // Stored as the Int 30_000 and compared below with the Long 30_000L.
        play.saveStudyPosition(102, 30_000)
        waitFor("the position") { school.requestLatestRecord(); school.getRecordLiveData().value?.lastPosition == 30_000L }
        assertEquals("第二课 常用手势", school.getRecordLiveData().value!!.className)

        // A new view model shares nothing with play except the repositories, so its lastPosition
        // can only come from the record kept in Room.
        val again = ClassPlayViewModel(courses, records)
        again.loadClass(102)
        waitFor("the kept position") { again.lastPosition == 30_000L }
        again.requestRecords()
        // Only one record exists, because both saves above were for class 102.
        waitFor("the study records") { again.recordList.value?.size == 1 }
    }

    @Test
    fun aPaidCourseStaysClosedWhileAFreeOneIsOpen() {
        val paid = ClassPlayViewModel(courses, records)
        paid.loadClass(201)
        waitFor("the paid class") { paid.trainingClass.value != null }
        var valid: Boolean? = null
        // checkValid answers through a callback; valid stays null until the callback runs, and
        // that is what the wait checks.
        paid.checkValid { valid = it }
        waitFor("the check") { valid != null }
        // With the same token, class 201 answers false here while class 101 below answers true.
        assertEquals(false, valid)

        val free = ClassPlayViewModel(courses, records)
        free.loadClass(101)
        waitFor("the free class") { free.trainingClass.value != null }
        valid = null
        free.checkValid { valid = it }
        waitFor("the check") { valid != null }
        assertEquals(true, valid)
    }
}
