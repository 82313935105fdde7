/*
 * Runs the topic screen under Robolectric against the server ForumServer.start() provides, with
 * both tokens set. Each test first creates its topic, and sometimes a comment, through a
 * repository built outside Hilt, then opens TopicDetailActivity on that topic's id. Since replies
 * arrive on background threads, waitFor polls a condition and idles the main looper until it
 * holds. Views are found by walking the laid-out tree or the dialog Robolectric last recorded.
 */
package net.evnotec.tools.bbs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.R
import net.evnotec.tools.forum.evnotec.TopicDetailActivity
import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.repository.EvnotecForumRepository
import net.evnotec.tools.network.repository.EvnotecForumRepository_Factory
import net.evnotec.tools.network.repository.NetworkRepository_MembersInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resources.TokenManager
import java.io.File

/** A topic opened by its intent shows its content and comments; a comment typed in the comment box and sent is listed and counted; an audio file uploaded from the comment box goes into the comment. */
@RunWith(RobolectricTestRunner::class)
class TopicDetailScreenTest {
    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each round; on timeout it returns
     * quietly and the next assertion reports the failure.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The forum on the replacement server, signed in as the topics' author. */
    private fun signedInForum(): EvnotecForumRepository {
        ForumServer.start()
        val app = RuntimeEnvironment.getApplication()
        val users = EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getForumUserRepository()
        // Built by its generated factory rather than by Hilt, so the context field is injected by
        // hand on the next line.
        val forum = EvnotecForumRepository_Factory.newInstance(EvnotecForumApi.create())
        NetworkRepository_MembersInjector.injectContext(forum, app)
        runBlocking {
            // The account token is set first; the forum token then comes from logging in with the
            // user token read from the repository, as the author.
            TokenManager.getInstance().setToken("account-topic-screen")
            TokenManager.getInstance().setForumToken(users.loginByToken(users.getUserToken().first().data, "楼主").first().detail!!.token)
        }
        return forum
    }

    @Test
    fun opensTopicWithCommentsAndCountsANewOne() {
        val app = RuntimeEnvironment.getApplication()
        val forum = signedInForum()
        val id = runBlocking {
            // first() takes the first value each flow emits; detail!! throws if topic creation
            // returns no detail.
            val id = forum.createTopic("盲文输入法", "分享", "<p>正文内容</p>").first().detail!!.id
            forum.comment("第一条评论", id, null).first()
            id
        }

        val screen = Robolectric.buildActivity(TopicDetailActivity::class.java, TopicDetailActivity.createIntent(app, id)).setup().get()
        // The adapter appears only after the topic has loaded.
        waitFor { screen.binding.recyclerView.adapter != null }
        // Lays out the list so the topic row exists for the title lookup.
        screen.binding.recyclerView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
        }
        assertEquals("盲文输入法", screen.binding.recyclerView.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(listOf("第一条评论"), screen.adapter.comments.map { it.content })
        // actionButton2 shows the comment count, one so far.
        assertEquals("1", screen.binding.actionButton2.text.toString())

        screen.showCommentDialog(id)
        waitFor { screen.editor != null }
        // Depth-first search through the editor's view tree for every EditText; the first one
        // found receives the text.
        fun edits(v: View): List<EditText> = if (v is EditText) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { edits(g.getChildAt(it)) } }.orEmpty()
        edits(screen.editor!!).first().setText("第二条评论")
        var inserted = -1
        // Records where rows are inserted, so the test can tell an appended row from a full
        // reload.
        screen.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted = positionStart }
        })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { screen.adapter.comments.size == 2 }
        // The new comment is inserted at the last position, itemCount − 1.
        assertEquals(screen.adapter.itemCount - 1, inserted)
        // The screen wraps typed text in a paragraph before sending it.
        assertEquals("<p>第二条评论</p>", screen.adapter.comments.last().content)
        assertEquals(2, runBlocking { forum.topicDetail(id).first().detail!!.comments!!.size })
    }

    @Test
    fun uploadedAudioGoesIntoTheComment() {
        val app = RuntimeEnvironment.getApplication()
        val id = runBlocking { signedInForum().createTopic("听书分享", "分享", "<p>正文内容</p>").first().detail!!.id }
        val screen = Robolectric.buildActivity(TopicDetailActivity::class.java, TopicDetailActivity.createIntent(app, id)).setup().get()
        waitFor { screen.binding.recyclerView.adapter != null }
        screen.showCommentDialog(id)
        waitFor { screen.editor != null }
        // 添加音频, then 本地上传, then the picked file comes back.
        screen.editor!!.findViewById<View>(R.id.add_audio).performClick()
        fun lists(v: View): List<ListView> = if (v is ListView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } }.orEmpty()
        // Item 0 of the first ListView in the audio dialog is the local-upload choice.
        lists(ShadowDialog.getLatestDialog().window!!.decorView).first().performItemClick(null, 0, 0)
        val pick = shadowOf(screen).nextStartedActivityForResult
        // A 64-byte file holding the bytes 0 to 63 is all the upload needs.
        val file = File(app.filesDir, "评论朗读.mp3").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // Answers the file pick with that file's URI, as a picker would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val source = { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.edit_source)?.text?.toString().orEmpty() }
        // The source field gets the address only after the upload answers; a path under
        // /forum/files/ marks it done.
        waitFor { source().contains("/forum/files/") }
        val url = source()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_name).setText("朗读")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.add).performClick()
        // On failure the message shows the editor's whole HTML.
        assertTrue(screen.editor!!.toHtml(), "<audio src=\"$url\" title=\"朗读\"" in screen.editor!!.toHtml())
    }
}
