/*
 * Drives the topic publishing screen under Robolectric against a ForumServer that is started
 * before each test, signed in as one forum account. Each test builds real activities, types into
 * their binding views and clicks. It then pumps the main looper through waitFor until the
 * asynchronous network work shows on screen, and finally checks the result directly on the server
 * through EvnotecForumApi. publish is the shared path for filling a title and body and pressing
 * publish, and edits finds the body field inside the rich editor. The only state the tests share
 * is the TokenManager singleton, which logIn sets again before every test.
 */
package net.evnotec.tools.bbs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.R
import net.evnotec.tools.bbs.evnotec.EvnotecHomeActivity
import net.evnotec.tools.bbs.evnotec.PublishEvnotecTopicActivity
import net.evnotec.tools.forum.evnotec.TopicDetailActivity
import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.repository.EvnotecForumRepository_Factory
import net.evnotec.tools.network.repository.NetworkRepository_MembersInjector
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import resources.TokenManager

/** Publish a topic from the forum home, its tag picked from the list (then listed), with an uploaded audio file; edit one's own topic; an empty title refused. */
@RunWith(RobolectricTestRunner::class)
class PublishTopicTest {
    /**
     * The Robolectric application, used both as the source for Hilt entry points and as the
     * context for building intents.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use builds a fresh client; server-side checks go through it rather than
     * through the screens under test.
     */
    private val api get() = EvnotecForumApi.create()

    @Before
    fun logIn() = runBlocking {
        // The server must be running before the login requests below are made.
        ForumServer.start()
        val users = EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getForumUserRepository()
        TokenManager.getInstance().setToken("account-publisher")
        // The forum token is cleared before logging in, so no token left by an earlier test is in
        // place while the account's user token is fetched.
        TokenManager.getInstance().setForumToken(null)
        // getUserToken's first value supplies the data for loginByToken together with the display
        // name. The token from the returned detail becomes the forum token that every later
        // request uses, and the !! makes setup fail at once if login returns no detail.
        TokenManager.getInstance().setForumToken(users.loginByToken(users.getUserToken().first().data, "话题作者").first().detail!!.token)
    }

    /**
     * Polls the condition every 20 ms for at most 10 s, idling the main looper each round so that
     * callbacks posted by finished network work actually run. It returns the condition's final
     * value so callers can assert on it; a condition that turns true after the third round returns
     * true after roughly 60 ms.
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
     * Collects every EditText under v depth-first, in child order. A view that is neither an
     * EditText nor a group yields an empty list, so .last() in publish throws if the editor holds
     * no field.
     */
    private fun edits(v: View): List<EditText> =
        if (v is EditText) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { edits(g.getChildAt(it)) } }.orEmpty()

    /**
     * Builds and sets up the publish screen from intent, fills the title and, when body is
     * non-null, the editor's last text field, then presses publish. It returns the screen without
     * waiting, so each caller waits for its own outcome.
     */
    private fun publish(intent: Intent, title: String, body: String?): PublishEvnotecTopicActivity {
        val screen = Robolectric.buildActivity(PublishEvnotecTopicActivity::class.java, intent).setup().get()
        // The looper is idled before typing so that whatever setup posted, such as the editor's
        // field views, exists by the time the fields are searched.
        shadowOf(Looper.getMainLooper()).idle()
        screen.binding.titleInput.setText(title)
        body?.let { edits(screen.binding.editor).last().setText(it) }
        screen.binding.publishButton.performClick()
        return screen
    }

    @Test
    fun publishedTopicIsListed() {
        // The home menu button opens a popup whose second_button starts the publish screen; that
        // started intent is then captured through nextStartedActivity.
        val home = Robolectric.buildActivity(EvnotecHomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.menuButton).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.second_button).performClick()
        val screen = publish(shadowOf(home).nextStartedActivity, "读屏新手求助", "怎样开启读屏？")
        // No tag chosen yet: the tag list opens; picking a tag publishes.
        val tags = { shadowOf(app).latestPopupWindow?.contentView?.findViewById<RecyclerView>(R.id.recycler_view_popup_select_tag_tag_list) }
        assertTrue(waitFor { tags() != null })
        // A RecyclerView creates its child rows only during layout, so the popup's tag list is
        // measured and laid out by hand before its rows are searched.
        val list = tags()!!.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tagLabel).text == "分享" }.performClick()
        // The hint text ends with the picked tag name, showing that the choice reached the screen
        // before publishing finished.
        assertTrue(screen.binding.hintText.text.endsWith("分享"))
        assertTrue(waitFor { screen.isFinishing })
        // A successful publish both finishes the screen and opens the new topic's detail screen.
        assertEquals(TopicDetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // Only page 1 of the newest list is fetched, so the topic just published is expected to be
        // on that page.
        val newest = runBlocking { api.indexTopics("newest", 1).detail!!.records!! }
        val topic = newest.first { it.title == "读屏新手求助" }
        assertEquals("分享", topic.tag)
        assertTrue(topic.content!!, "怎样开启读屏？" in topic.content!!)
    }

    @Test
    fun uploadedAudioGoesIntoTheTopic() {
        // The tag is preset through createIntent, so pressing publish needs no tag pick.
        val screen = Robolectric.buildActivity(PublishEvnotecTopicActivity::class.java, PublishEvnotecTopicActivity.createIntent(app, tagName = "分享")).setup().get()
        // Asking for audio must start an ACTION_OPEN_DOCUMENT pick for a result, which the shadow
        // then records.
        screen.launchMediaPicker("audio")
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        // Writes 64 bytes, 0 through 63, so the upload has real content, and returns the file's
        // Uri as the picker result.
        val file = File(app.filesDir, "朗读.mp3").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Reads the source field of the latest dialog, or an empty string while no dialog or field
        // exists.
        val source = { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.edit_source)?.text?.toString().orEmpty() }
        // The field shows a /forum/files/ path only after the upload has finished and the server
        // has returned its address.
        assertTrue(waitFor { source().contains("/forum/files/") })
        val url = source()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_name).setText("朗读")
        assertEquals("添加", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.add).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.add).performClick()

        screen.binding.titleInput.setText("一段朗读")
        screen.binding.publishButton.performClick()
        assertTrue(waitFor { screen.isFinishing })
        val topic = runBlocking { api.indexTopics("newest", 1).detail!!.records!! }.first { it.title == "一段朗读" }
        // The topic body must contain the uploaded file's address, which shows the link inserted
        // through the dialog was kept.
        assertTrue(topic.content!!, url in topic.content!!)
    }

    @Test
    fun ownTopicIsEdited() {
        // Builds the repository through its generated factory and member injector, outside Hilt,
        // to create a topic as the logged-in account.
        val forum = EvnotecForumRepository_Factory.newInstance(api).also { NetworkRepository_MembersInjector.injectContext(it, app) }
        val id = runBlocking { forum.createTopic("旧标题", "分享", "<p>旧内容</p>").first().detail!!.id }
        val detail = Robolectric.buildActivity(TopicDetailActivity::class.java, TopicDetailActivity.createIntent(app, id)).setup().get()
        // A non-null adapter marks that the topic detail has loaded.
        assertTrue(waitFor { detail.binding.recyclerView.adapter != null })
        detail.onOptionsItemSelected(RoboMenuItem(R.id.edit_topic))
        // The intent started by the edit menu item is reused, so the publish screen opens in edit
        // mode for this topic.
        val screen = Robolectric.buildActivity(PublishEvnotecTopicActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // Waiting for the old title to appear shows that the screen fetched the existing topic
        // before it is changed.
        assertTrue(waitFor { screen.binding.titleInput.text.toString() == "旧标题" })
        screen.binding.titleInput.setText("新标题")
        screen.binding.publishButton.performClick()
        assertTrue(waitFor { screen.isFinishing })
        // In edit mode the screen reports RESULT_OK to the detail screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val topic = runBlocking { api.getTopicDetail(id).detail!!.topic!! }
        assertEquals("新标题", topic.title)
        // Only the title changed, so the old body must still be there.
        assertTrue(topic.content!!, "旧内容" in topic.content!!)
    }

    @Test
    fun emptyTitleIsRefused() {
        // The total from the first page is recorded so the test can prove afterwards that nothing
        // was created.
        val before = runBlocking { api.indexTopics("newest", 1).detail!!.total }
        val screen = publish(PublishEvnotecTopicActivity.createIntent(app, tagName = "分享"), "", "没有标题的内容")
        // Idles so the toast posted by the refused click is shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.title_must_not_be_empty), ShadowToast.getTextOfLatestToast())
        // A refused publish leaves the screen open.
        assertFalse(screen.isFinishing)
        assertEquals(before, runBlocking { api.indexTopics("newest", 1).detail!!.total })
    }
}
