/*
 * Drives the AM forum's screens under Robolectric against ForumServer, which is started before
 * each test. waitFor idles the main looper every 20 ms for up to 10 seconds and then asserts the
 * check. Its failure message is every text on the activity's window, gathered by texts. Screens
 * are reached through fragment tags: posting first shows the "am_login" dialog, and
 * logInAndWaitForPosting fills it in and waits for the "publish" fragment. Several tests log out
 * first so that dialog appears, and two rebuild the activity with recreate to show the fragments
 * come back.
 */
package net.evnotec.tools.forum.am

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.bbs.ForumServer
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
import android.widget.EditText
import net.evnotec.tools.forum.ForumThreadAdapter
import net.evnotec.tools.forum.LoginDialogFragment
import net.evnotec.tools.forum.PostingDialogFragment
import net.evnotec.tools.forum.PublishPostFragment
import net.evnotec.tools.forum.SearchActivity
import org.robolectric.fakes.RoboMenuItem

/** From the AM forum's home: boards and newest threads listed, a thread opened with its posts (楼主 on the author's floor), a thread published, a search. */
@RunWith(RobolectricTestRunner::class)
class AMScreensTest {
    @Before
    fun setUp() {
        ForumServer.start()
    }

    /**
     * Collects TextView texts depth-first through view groups, in child order. EditText is a
     * TextView, so typed input is collected too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The loop stops at the deadline and the final check decides, so a late success still passes
     * and a failure prints what was on screen.
     */
    private fun waitFor(activity: Activity, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(texts(activity.window.decorView).toString(), check())
    }

    /** Logs in as 老王 in the login dialog that [activity] shows, and waits for the posting box (tag "publish") it opens. */
    private fun logInAndWaitForPosting(activity: androidx.appcompat.app.AppCompatActivity) {
        val login = activity.supportFragmentManager.findFragmentByTag("am_login") as LoginDialogFragment
        // The user name goes into secondEditText and the password into editText, and the button
        // submits them.
        login.binding.secondEditText.setText("老王")
        login.binding.editText.setText("secret")
        login.binding.button.performClick()
        waitFor(activity) { activity.supportFragmentManager.findFragmentByTag("publish") != null }
    }

    @Test
    fun homeListsBoardsAndThreadsAndOpensAThread() {
        val home = Robolectric.buildActivity(AMHomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.postList)
        // Re-read on each call, so the wait below sees the adapter's current list as it changes.
        val subjects = { (list.adapter as ForumThreadAdapter).currentList.map { it.subject } }
        // Board names come from the screen's text, while thread subjects come from the adapter,
        // since a thread may sit beyond the laid-out rows.
        waitFor(home) { texts(home.window.decorView).containsAll(listOf("无障碍讨论", "视障助手")) && "读屏软件哪个好用" in subjects() }
        assertEquals("爱盲论坛", home.title)

        val position = subjects().indexOf("读屏软件哪个好用")
        // Scrolling and idling bind the row at that position before its holder is fetched.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        row.performClick()
        val intent: Intent = shadowOf(home).nextStartedActivity
        assertEquals(AMThreadDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(AMThreadDetailActivity::class.java, intent).setup().get()
        waitFor(detail) { texts(detail.window.decorView).containsAll(listOf("读屏软件哪个好用", "1楼", "2楼")) }
        assertTrue(texts(detail.window.decorView).any { it.contains("我用的是系统自带的。") })
        // Only the thread author's floor carries the 楼主 mark.
        val posts = detail.binding.list.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        // Maps each floor label to whether its likeCountId view is visible. Rows without a floorId
        // are dropped.
        val marks = (0 until posts.childCount).map { posts.getChildAt(it) }.mapNotNull { row ->
            row.findViewById<TextView>(R.id.floorId)?.let { it.text.toString() to (row.findViewById<View>(R.id.likeCountId).visibility == View.VISIBLE) }
        }.toMap()
        assertEquals(mapOf("1楼" to true, "2楼" to false), marks)
    }

    @Test
    fun publishedThreadOpensAndTheHomeRefreshes() {
        // Logging out first makes the publish action show the login dialog that the helper
        // expects.
        AMUserManager.logout(RuntimeEnvironment.getApplication())
        val home = Robolectric.buildActivity(AMHomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.postList)
        val subjects = { (list.adapter as ForumThreadAdapter).currentList.map { it.subject } }
        waitFor(home) { "读屏软件哪个好用" in subjects() }
        // The menu item is passed to the handler directly. Idling then lets the dialog's fragment
        // transaction run.
        home.onOptionsItemSelected(RoboMenuItem(R.id.publish))
        shadowOf(Looper.getMainLooper()).idle()
        logInAndWaitForPosting(home)
        val publish = (home.supportFragmentManager.findFragmentByTag("publish") as PublishPostFragment).binding
        publish.editTitle.setText("新人报到")
        // The first child of contents is the text box for the post body.
        publish.posting.findViewById<ViewGroup>(R.id.contents).getChildAt(0).let { (it as EditText).setText("大家好") }
        publish.publish.performClick()
        // The new subject appearing in the adapter's list shows the home refreshed after
        // publishing.
        waitFor(home) { "新人报到" in subjects() }
        assertEquals(AMThreadDetailActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /** A rotation with the publish form open rebuilds the form, which still publishes. */
    @Test
    fun publishFormOutlivesARotation() {
        AMUserManager.logout(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(AMHomeActivity::class.java).setup()
        controller.get().onOptionsItemSelected(RoboMenuItem(R.id.publish))
        shadowOf(Looper.getMainLooper()).idle()
        logInAndWaitForPosting(controller.get())
        // recreate destroys and rebuilds the activity, so the fragment is looked up again by tag
        // on the new instance.
        val home = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val publish = (home.supportFragmentManager.findFragmentByTag("publish") as PublishPostFragment).binding
        publish.editTitle.setText("转屏之后")
        publish.posting.findViewById<ViewGroup>(R.id.contents).getChildAt(0).let { (it as EditText).setText("还能发帖") }
        publish.publish.performClick()
        // The publish fragment being removed marks the post as sent.
        waitFor(home) { home.supportFragmentManager.findFragmentByTag("publish") == null }
        assertEquals(AMThreadDetailActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun searchThatFindsNothingSaysSo() {
        val home = Robolectric.buildActivity(AMHomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.buttonSearch).performClick()
        // Robolectric does not launch the started activity itself, so its intent is handed to a
        // new controller.
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        search.binding.searchEdit.setText("无此帖子")
        search.binding.buttonSearch.performClick()
        // resultCount becomes visible once the search answers, even when nothing is found.
        waitFor(search) { search.binding.resultCount.visibility == View.VISIBLE }
        assertEquals("没有找到相关话题", search.binding.resultCount.text.toString())
    }

    /** The reply box's 添加链接 and 添加音频 open their dialog, whose 添加 waits for a link; what is added there is posted with the reply. */
    @Test
    fun repliesFromTheThreadScreenOnceLoggedIn() {
        val app = RuntimeEnvironment.getApplication()
        AMUserManager.logout(app)
        // Thread 2 is opened straight from its intent while logged out, so replying has to go
        // through the login dialog first.
        val detail = Robolectric.buildActivity(AMThreadDetailActivity::class.java, AMThreadDetailActivity.intentFor(app, "2")).setup().get()
        waitFor(detail) { texts(detail.window.decorView).contains("1楼") }

        detail.findViewById<View>(R.id.reply).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        logInAndWaitForPosting(detail)
        val posting = (detail.supportFragmentManager.findFragmentByTag("publish") as PostingDialogFragment).binding
        posting.posting.findViewById<ViewGroup>(R.id.contents).getChildAt(0).let { (it as EditText).setText("公交提醒我也想要") }
        for ((button, source) in listOf(R.id.add_link to "https://example.org/bus", R.id.add_audio to "https://example.org/bus.mp3")) {
            posting.posting.findViewById<View>(button).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            val add = dialog.findViewById<View>(R.id.add)
            assertFalse(add.isEnabled)
            dialog.findViewById<EditText>(R.id.edit_source).setText(source)
            assertTrue(add.isEnabled)
            add.performClick()
        }
        posting.publish.performClick()
        // The new floor's text begins with the body, followed by the link as a [url] tag labelled
        // 点击打开链接 and then the audio as an [mp] tag, in the order they were added.
        waitFor(detail) { texts(detail.window.decorView).any { it.startsWith("公交提醒我也想要 [url=https://example.org/bus]点击打开链接[/url] [mp]https://example.org/bus.mp3[/mp]") } }
    }

    /** A rotation with the reply box open brings the box back. */
    @Test
    fun replyBoxOutlivesARotation() {
        val app = RuntimeEnvironment.getApplication()
        AMUserManager.logout(app)
        val controller = Robolectric.buildActivity(AMThreadDetailActivity::class.java, AMThreadDetailActivity.intentFor(app, "2")).setup()
        waitFor(controller.get()) { texts(controller.get().window.decorView).contains("1楼") }
        controller.get().findViewById<View>(R.id.reply).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        logInAndWaitForPosting(controller.get())
        val detail = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate, the fragment under the publish tag must still be a
        // PostingDialogFragment.
        assertTrue(detail.supportFragmentManager.findFragmentByTag("publish") is PostingDialogFragment)
    }

    @Test
    fun userPageShowsTheProfileOrTheSiteError() {
        val app = RuntimeEnvironment.getApplication()
        val user = Robolectric.buildActivity(AMUserActivity::class.java, AMUserActivity.intentFor(app, "3")).setup().get()
        // User 3 has a profile whose text includes 小明 and 注册会员.
        waitFor(user) { texts(user.window.decorView).containsAll(listOf("小明", "注册会员")) }

        val missing = Robolectric.buildActivity(AMUserActivity::class.java, AMUserActivity.intentFor(app, "99")).setup().get()
        // For user 99 the site's error appears in a dialog rather than on the page, so the
        // dialog's own window is searched.
        waitFor(missing) { ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) }?.contains("抱歉，您指定的用户空间不存在") == true }
    }
}
