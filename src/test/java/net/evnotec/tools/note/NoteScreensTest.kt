/*
 * Reaches the cloud-note screens the way a user does. It goes from the home grid's 云笔记 entry to
 * the list and its search field, then to the group manager and the editor. Each screen is built by
 * Robolectric from the intent the previous one started. Each test gets its own replacement server
 * and a token from its login/byCode endpoint, and a NoteRepository on the same server seeds notes
 * and reads back what the editor saved. fromHomeList writes the privacy flag and grid display into
 * the default preferences before HomeActivity starts. It then lays out the outer and inner lists
 * so their item views exist. The offline test points the base at an address that cannot be reached
 * before it builds the editor.
 */
package net.evnotec.tools.note

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.PrefsUtils
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.R
import net.evnotec.tools.SdkInitializer
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.note.data.NoteRepository
import net.evnotec.tools.note.data.OfflineNoteStorage
import net.evnotec.tools.note.ui.NoteEditActivity
import net.evnotec.tools.note.ui.NoteGroupManageActivity
import net.evnotec.tools.note.ui.NoteListActivity
import net.evnotec.tools.ui.HomeActivity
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
import org.robolectric.shadows.ShadowToast
import resources.ResourceIds3
import resources.TokenManager
import server.ReplacementServer

/** Cloud notes from the home list: the list with a search, the group manager, writing and saving a note, which closes the editor, online or saved offline. */
@RunWith(RobolectricTestRunner::class)
class NoteScreensTest {
    private lateinit var server: ReplacementServer
    private lateinit var repository: NoteRepository

    @Before
    fun start() {
        server = ReplacementServer.start(0)
        System.setProperty("evnotec.tools", server.url() + "tool/")
        // The token is set before the repository and the activities exist, so the seeded notes and
        // the screens belong to the same user.
        TokenManager.getInstance().setToken(signIn())
        repository = NoteRepository(ToolsApi.create(), OfflineNoteStorage(RuntimeEnvironment.getApplication()))
    }

    /** Signs in on the replacement server with a screen-reader code, as the login screen does. */
    private fun signIn(): String {
        // A raw POST carrying the form field code=note-screens; unlike ToolsServer.post, it sets
        // no Content-Type header.
        val c = java.net.URL(server.url() + "tool/login/byCode").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write("code=note-screens".toByteArray()) }
        val reply = c.inputStream.bufferedReader().readText()
        // Takes the token with a regex instead of parsing JSON, e.g. a reply containing
        // "token":"abc" gives abc; a reply without it fails on the !!.
        return Regex("\"token\":\"([^\"]+)\"").find(reply)!!.groupValues[1]
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check()) {
            // Fails the test on timeout, naming what it waited for.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    private fun fromHomeList(): Intent {
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so both values are stored before loadPrivacyState and
        // HomeActivity read them.
        PrefsUtils.getDefaultPrefs(app).edit()
            .putBoolean(app.getString(ResourceIds3.key_privacy), true)
            .putString(app.getString(R.string.pref_home_page_display_type_key), app.getString(R.string.pref_home_page_display_type_grid))
            .commit()
        SdkInitializer.loadPrivacyState(app)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.navigation_list)
        // The home list's adapter is attached asynchronously.
        waitFor("the home list") { list.adapter != null }
        layOut(list)
        // Position 0 of the outer list holds a nested RecyclerView with the tool entries, which
        // needs its own layout pass before its holders exist.
        val items = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.items)
        layOut(items)
        // Every position must have a laid-out holder in the 1080x1920 box, or
        // findViewHolderForAdapterPosition returns null and the !! throws.
        val entry = (0 until items.adapter!!.itemCount).map { items.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.name).text == "云笔记" }
        entry.findViewById<View>(R.id.navigation).performClick()
        // Takes the intent HomeActivity started without launching it; callers build the next
        // activity from it.
        return shadowOf(home).nextStartedActivity
    }

    private fun titles(list: RecyclerView): List<String> {
        layOut(list)
        return (0 until list.adapter!!.itemCount).map {
            // The text in noteContent is what the tests compare with note titles.
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.noteContent).text.toString()
        }
    }

    @Test
    fun listSearchAndGroupsFromTheHomeList() {
        runBlocking {
            repository.createNote("购物清单", "牛奶 面包", 0).getOrThrow()
            repository.createNote("读书笔记", "三体", 0).getOrThrow()
        }
        val intent = fromHomeList()
        assertEquals(NoteListActivity::class.java.name, intent.component!!.className)
        val notes = Robolectric.buildActivity(NoteListActivity::class.java, intent).setup().get()
        val list = notes.findViewById<RecyclerView>(R.id.note_list)
        waitFor("the notes") { list.adapter?.itemCount == 2 }
        assertTrue(titles(list).containsAll(listOf("购物清单", "读书笔记")))

        // menu_icon is clicked before typing; setting the text alone, with no submit, narrows the
        // list.
        notes.findViewById<View>(R.id.menu_icon).performClick()
        notes.findViewById<EditText>(R.id.search_input).setText("三体")
        waitFor("the search") { list.adapter?.itemCount == 1 }
        assertEquals(listOf("读书笔记"), titles(list))

        notes.findViewById<View>(R.id.filter_icon).performClick()
        // filter_icon starts the group manager; its intent is checked and then reused to build the
        // manager.
        val groups = shadowOf(notes).nextStartedActivity
        assertEquals(NoteGroupManageActivity::class.java.name, groups.component!!.className)
        // Created before the manager is built, so the manager's first load already includes 工作
        // among at least two rows.
        runBlocking { repository.createNoteGroup("工作").getOrThrow() }
        val manager = Robolectric.buildActivity(NoteGroupManageActivity::class.java, groups).setup().get()
        val groupList = manager.findViewById<RecyclerView>(R.id.group_list)
        waitFor("the groups") { (groupList.adapter?.itemCount ?: 0) >= 2 }
    }

    @Test
    fun writeAndSaveANote() {
        val edit = Robolectric.buildActivity(NoteEditActivity::class.java).setup().get()
        edit.findViewById<EditText>(R.id.title_input).setText("周末计划")
        edit.findViewById<EditText>(R.id.content_input).setText("爬山\n看电影")
        edit.findViewById<View>(R.id.primary_button).performClick()
        // The save runs in the background, so the server is polled through the repository, one
        // full request per check.
        waitFor("the saved note") { runBlocking { repository.getNoteList(1, 20).getOrThrow() }.result.isNotEmpty() }
        val saved = runBlocking { repository.getNoteList(1, 20).getOrThrow() }.result.single()
        assertEquals("周末计划", saved.title)
        assertEquals("爬山\n看电影", saved.content)
        // The editor finishes only after saving, and the toast tells the path taken: 笔记已保存 when
        // the save reached the server.
        waitFor("the editor to close") { edit.isFinishing }
        assertEquals("笔记已保存", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNoteSavedOfflineClosesTheEditor() {
        // Set before the editor exists, so its API targets an address where the connection fails;
        // the editor saves offline, still closes, and only its toast differs.
        System.setProperty("evnotec.tools", "http://127.0.0.1:1/tool/")
        val edit = Robolectric.buildActivity(NoteEditActivity::class.java).setup().get()
        edit.findViewById<EditText>(R.id.title_input).setText("地铁上写的")
        edit.findViewById<EditText>(R.id.content_input).setText("没有网络")
        edit.findViewById<View>(R.id.primary_button).performClick()
        waitFor("the editor to close") { edit.isFinishing }
        assertEquals("网络不可用，已保存到本地，稍后可同步", ShadowToast.getTextOfLatestToast())
    }
}
