/*
 * Tests the topic detail screen's actions against a running ForumServer. Before each test,
 * openTopic creates a topic as one account, switches to a second account and opens the screen on
 * that topic, so every action is taken by a reader rather than the author. The tests click the
 * screen's controls or call its menu handler directly, pump the main looper through waitFor until
 * a toast, count or dialog appears, and then confirm on the server through EvnotecForumApi or the
 * user repository. topicId, authorId and screen are the state that setup passes to the tests.
 */
package net.evnotec.tools.bbs

import android.app.AlertDialog
import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.R
import net.evnotec.tools.forum.evnotec.CommentViewHolder
import net.evnotec.tools.forum.evnotec.TopicDetailActivity
import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.repository.EvnotecForumRepository_Factory
import net.evnotec.tools.network.repository.NetworkRepository_MembersInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import resources.TokenManager

/** On the topic screen: vote, collect, follow the author and block them reach the server and show. */
@RunWith(RobolectricTestRunner::class)
class TopicActionsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the Hilt entry point is first resolved inside logIn.
     */
    private val users by lazy { EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getForumUserRepository() }
    private val api get() = EvnotecForumApi.create()
    /**
     * Set in openTopic; the value stays 0 until setup has run.
     */
    private var topicId = 0
    private var authorId = 0
    private lateinit var screen: TopicDetailActivity

    /**
     * Clears the forum token, logs in with the account token and display name, stores the new
     * forum token and returns the user's id as the last value of runBlocking.
     */
    private fun logIn(account: String, name: String) = runBlocking {
        TokenManager.getInstance().setToken(account)
        TokenManager.getInstance().setForumToken(null)
        val login = users.loginByToken(users.getUserToken().first().data, name).first().detail!!
        TokenManager.getInstance().setForumToken(login.token)
        login.user!!.id
    }

    /**
     * Polls the condition every 20 ms for at most 10 s, idling the main looper each round, and
     * returns its final value for the caller to assert on.
     */
    private fun waitFor(what: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return what()
    }

    /**
     * Finds every view of type under v depth-first; Class.isInstance also matches subclasses, and
     * the cast narrows each match to T.
     */
    private fun <T : View> views(v: View, type: Class<T>): List<T> =
        if (type.isInstance(v)) listOf(type.cast(v)) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), type) } }.orEmpty()

    @Before
    fun openTopic() {
        ForumServer.start()
        authorId = logIn("account-actions-author", "操作作者")
        val forum = EvnotecForumRepository_Factory.newInstance(api).also { NetworkRepository_MembersInjector.injectContext(it, app) }
        // The topic is created while the author is logged in, so that account owns it.
        topicId = runBlocking { forum.createTopic("等你点赞", "分享", "<p>内容</p>").first().detail!!.id }
        // Switches to a second account, so the vote, follow and block actions come from someone
        // other than the author; the reader's id is not needed.
        logIn("account-actions-reader", "操作读者")
        screen = Robolectric.buildActivity(TopicDetailActivity::class.java, TopicDetailActivity.createIntent(app, topicId)).setup().get()
        assertTrue(waitFor { screen.binding.recyclerView.adapter != null })
    }

    @Test
    fun voteIsCounted() {
        // checkedText1 is the vote control: after the success toast its count reads 1 and the
        // server lists a voter in upIds.
        screen.binding.checkedText1.performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.likes_success) })
        assertEquals("1", screen.binding.checkedText1.text.toString())
        assertTrue(runBlocking { api.getTopicDetail(topicId).detail!!.topic!!.upIds!! }.isNotEmpty())
    }

    @Test
    fun collectIsCounted() {
        screen.binding.checkedText2.performClick()
        // Waits on the count text, since the collect action shows no toast that could be awaited.
        assertTrue(waitFor { screen.binding.checkedText2.text.toString() == "1" })
        assertTrue(screen.binding.checkedText2.isChecked)
        assertEquals(1, runBlocking { api.getTopicDetail(topicId).detail!!.collects!!.size })
    }

    @Test
    fun authorIsFollowed() {
        // The list is laid out by hand so its header row, which holds the follow button, exists as
        // a child view.
        screen.binding.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        val follow = screen.binding.recyclerView.findViewById<View>(R.id.button_follow)
        follow.performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "关注成功" })
        // The author's fan count is read from the author's profile by display name; one follow
        // from the reader makes it 1.
        assertEquals(1, runBlocking { users.getUserInfo("操作作者").first().detail!!.followStats!!.fans })
    }

    @Test
    fun authorIsBlocked() {
        // The block menu item asks for confirmation in a dialog, and only its button_ok carries
        // the block through.
        screen.onOptionsItemSelected(RoboMenuItem(R.id.add_to_black))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_ok).performClick()
        // The block is recorded under the forum key evnotec and the author's id as a string, and
        // the server's blacklist must show the same id.
        assertTrue(waitFor { ForumUserService.isBlocked("evnotec", authorId.toString()) })
        assertTrue(runBlocking { users.getBlacklist().first().data!! }.any { it.blackUid == authorId.toString() })
    }

    @Test
    fun linkIsCopied() {
        // The menu is inflated into a RoboMenu so the copy item exists with its real title before
        // it is selected.
        val copy = RoboMenu(screen).also { screen.onCreateOptionsMenu(it) }.findItem(R.id.copy)
        assertEquals("复制链接", copy.title.toString())
        screen.onOptionsItemSelected(copy)
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        // The copied link is built from the topic id.
        assertEquals("https://forum.example/topic/$topicId", clip.getItemAt(0).text.toString())
    }

    /** A reply picked from a comment's action list goes to that comment, in its topic. */
    @Test
    fun replyReachesTheComment() {
        // The comment is posted through the repository, and the screen is rebuilt afterwards so
        // that its list loads with the comment included.
        val forum = EvnotecForumRepository_Factory.newInstance(api).also { NetworkRepository_MembersInjector.injectContext(it, app) }
        val first = runBlocking { forum.comment("先说一句", topicId, null).first().detail!!.id }
        screen = Robolectric.buildActivity(TopicDetailActivity::class.java, TopicDetailActivity.createIntent(app, topicId)).setup().get()
        val list = screen.binding.recyclerView
        assertTrue(waitFor { list.adapter != null })
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<CommentViewHolder>().single().itemView.performClick()
        val actions = views(ShadowDialog.getLatestDialog().window!!.decorView, ListView::class.java).single()
        // The reply action is chosen by matching its label string rather than its position in the
        // list.
        actions.performItemClick(null, (0 until actions.count).first { actions.getItemAtPosition(it) == app.getString(R.string.label_reply_comment) }, 0)
        assertTrue(waitFor { screen.editor != null })
        views(screen.editor!!, EditText::class.java).first().setText("我同意")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Replies are recognised by their commentId pointing at the first comment's id.
        val replies = { runBlocking { api.getTopicDetail(topicId).detail!!.comments!! }.filter { it.commentId == first } }
        assertTrue(waitFor { replies().isNotEmpty() })
        // The typed text comes back wrapped in a paragraph tag.
        assertEquals("<p>我同意</p>", replies().single().content)
    }
}
