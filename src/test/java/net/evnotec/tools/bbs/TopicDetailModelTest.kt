/*
 * Exercises TopicDetailViewModel directly, with no screen, against a running ForumServer. One test
 * logs in, builds the forum repository outside Hilt, creates a topic and then calls the model for
 * comment, vote, collect and detail, checking the server's codes and the returned detail. After
 * that it stores and reads back a browse-history record.
 */
package net.evnotec.tools.bbs

import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.forum.evnotec.TopicDetailViewModel
import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.repository.EvnotecForumRepository_Factory
import net.evnotec.tools.network.repository.NetworkRepository_MembersInjector
import net.evnotec.tools.vo.ForumBrowseHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.TokenManager

/** Through the topic screen's view model: read a topic, reply, like, collect, resume reading. */
@RunWith(RobolectricTestRunner::class)
class TopicDetailModelTest {
    @Test
    fun readReplyLikeCollectAndResume() = runBlocking {
        ForumServer.start()
        val app = RuntimeEnvironment.getApplication()
        val users = EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getForumUserRepository()
        TokenManager.getInstance().setToken("account-topic-detail")
        TokenManager.getInstance().setForumToken(users.loginByToken(users.getUserToken().first().data, "读者").first().detail!!.token)
        val forum = EvnotecForumRepository_Factory.newInstance(EvnotecForumApi.create())
        NetworkRepository_MembersInjector.injectContext(forum, app)
        // One repository instance fills three of the model's constructor parameters, and the user
        // repository fills the remaining one.
        val model = TopicDetailViewModel(forum, forum, users, forum)
        val id = forum.createTopic("读屏技巧", "分享", "<p>第一段</p>").first().detail!!.id

        assertEquals(200, model.comment("有用", id, null).first().code)
        assertEquals(200, model.voteTopic(id).first().code)
        assertEquals(200, model.collectTopic(id).first().code)
        val detail = model.getTopicDetail(id).first().detail!!
        assertEquals("读屏技巧", detail.topic!!.title)
        assertEquals("有用", detail.comments!!.single().content)
        assertEquals(1, detail.collects!!.size)
        // upIds is a comma-separated id list, so a single voter yields one element.
        assertEquals(1, detail.topic!!.upIds!!.split(",").size)
        assertEquals(200, model.deleteCollect(id).first().code)
        assertEquals(0, model.getTopicDetail(id).first().detail!!.collects!!.size)
        // An id with no topic must come back with a code other than 200.
        assertTrue(model.getTopicDetail(99999).first().code != 200)

        // Nothing has been read yet, so this topic has no history record.
        assertNull(model.getBrowseHistory("evnotec", id.toString()))
        model.insertOrUpdateHistory(ForumBrowseHistory().apply {
            browseId = "evnotec_$id"; tid = id.toString(); forumId = "evnotec"; browsePosition = 4
        })
        // The saved record may not be readable at once, so getBrowseHistory is polled every 20 ms
        // for up to 5 s; the looper is not idled here.
        var saved: ForumBrowseHistory? = null
        val deadline = System.currentTimeMillis() + 5_000
        while (saved == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            saved = model.getBrowseHistory("evnotec", id.toString())
        }
        assertEquals(4, saved!!.browsePosition)
    }
}
