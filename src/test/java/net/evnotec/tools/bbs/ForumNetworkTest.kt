/*
 * Calls the forum repositories directly, with no screen, against the ForumServer started before
 * each test. The user repository comes from the Hilt graph through RepositoryEntryPoint. The forum
 * repository is built by hand with its generated factory and members injector. Each test first
 * exchanges an account token for a forum token and stores it in TokenManager before making calls
 * that need a logged-in user.
 */
package net.evnotec.tools.bbs

import androidx.paging.PagingSource
import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.network.paging.IndexTopicsPagingSource
import net.evnotec.tools.network.repository.EvnotecForumRepository_Factory
import net.evnotec.tools.network.repository.NetworkRepository_MembersInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.TokenManager

@RunWith(RobolectricTestRunner::class)
class ForumNetworkTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the entry point is looked up on first use inside a test, after setUp has started
     * ForumServer.
     */
    private val users by lazy {
        EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getForumUserRepository()
    }

    @Before
    fun setUp() {
        ForumServer.start()
    }

    /** App token → login/token → loginByToken, with the username prompt (202) and a bad token (201). */
    @Test
    fun loginChainAsksForUsernameThenLogsIn() = runBlocking {
        TokenManager.getInstance().setToken("account-login-chain")
        val exchange = users.getUserToken().first()
        assertEquals(0, exchange.code)

        // The codes along the chain are 0 for a good exchange and 201 for an empty login token. A
        // valid token with no username gets 202, and 200 comes once a name is given; the 200
        // reply's detail carries the forum token.
        assertEquals(201, users.loginByToken("", null).first().code)
        assertEquals(202, users.loginByToken(exchange.data, null).first().code)
        val login = users.loginByToken(exchange.data, "读屏用户").first()
        assertEquals(200, login.code)
        TokenManager.getInstance().setForumToken(login.detail!!.token)
        assertEquals("读屏用户", users.getLoginUser().first().detail!!.username)
    }

    /** A published topic is listed on the home tab; a comment is counted in its detail. */
    @Test
    fun publishedTopicIsListedAndCommentCounted() = runBlocking {
        TokenManager.getInstance().setToken("account-topics")
        val exchange = users.getUserToken().first().data
        TokenManager.getInstance().setForumToken(users.loginByToken(exchange, "发帖人").first().detail!!.token)
        // The factory takes only the API, so the Context is set through the generated members
        // injector, as the graph would set it.
        val forum = EvnotecForumRepository_Factory.newInstance(EvnotecForumApi.create())
        NetworkRepository_MembersInjector.injectContext(forum, app)

        // A blank title is refused with 201 before a real topic is created.
        assertEquals(201, forum.createTopic("  ", "分享", null).first().code)
        val topic = forum.createTopic("新话题", "分享", "<p>正文</p>").first().detail!!
        // Refresh with a null key loads the first page, with 20 as the load size. The cast assumes
        // a Page result, so an Error result would throw ClassCastException rather than fail an
        // assertion.
        val page = IndexTopicsPagingSource(EvnotecForumApi.create(), "newest")
            .load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page<Int, Topic>
        assertEquals("新话题", page.data.first().title)
        assertTrue(page.data.last().isAd)

        assertEquals(200, forum.comment("说得好", topic.id, null).first().code)
        val detail = forum.topicDetail(topic.id).first().detail
        assertNotNull(detail)
        assertEquals(1, detail!!.topic!!.commentCount)
        assertEquals("说得好", detail.comments!!.single().content)
    }
}
