/*
 * Runs the forum's user features through repositories against ForumServer, with no screens. One
 * test covers following, profile stats, a user's topics, notifications and the bio. The other
 * covers the blacklist kept by ForumUserService. logIn switches accounts by replacing the forum
 * token in TokenManager, so each call changes which user the next requests act as. The blacklist
 * test checks the local cache and the server's list separately.
 */
package net.evnotec.tools.bbs

import androidx.paging.PagingSource
import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.bean.forum.ForumUser
import net.evnotec.tools.network.bean.forum.NotificationDto
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.network.paging.UserTopicPagingSource
import net.evnotec.tools.network.repository.EvnotecForumRepository_Factory
import net.evnotec.tools.network.repository.NetworkRepository_MembersInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.TokenManager

@RunWith(RobolectricTestRunner::class)
class ForumUserJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val users by lazy {
        EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getForumUserRepository()
    }

    @Before
    fun setUp() {
        ForumServer.start()
    }

    /**
     * Suspend, so it runs inside the test's runBlocking. It returns the user so that its id can be
     * followed.
     */
    private suspend fun logIn(account: String, name: String): ForumUser {
        TokenManager.getInstance().setToken(account)
        TokenManager.getInstance().setForumToken(null)
        val login = users.loginByToken(users.getUserToken().first().data, name).first().detail!!
        TokenManager.getInstance().setForumToken(login.token)
        return login.user!!
    }

    /** Follow a user, see the counts on the profile, the follow notification, mark read, edit bio. */
    @Test
    fun followShowsOnProfileAndNotifies() = runBlocking {
        val author = logIn("account-author", "作者甲")
        // Built by hand: the factory takes the API, and the Context is injected afterwards.
        val forum = EvnotecForumRepository_Factory.newInstance(EvnotecForumApi.create())
        NetworkRepository_MembersInjector.injectContext(forum, app)
        forum.createTopic("甲的话题", "求助", "<p>求助内容</p>").first()
        logIn("account-reader", "读者乙")
        // The reader now follows the author, so the stats and the author's notification below come
        // from this call.
        assertEquals(200, users.follow(author.id).first().code)

        val profile = users.getUserInfo("作者甲").first().detail!!
        assertEquals(1, profile.followStats!!.fans)
        // followed is seen from the reader's side, because the reader is still the logged-in
        // account.
        assertTrue(profile.followStats!!.followed)
        val topics = UserTopicPagingSource(EvnotecForumApi.create(), "作者甲")
            .load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page<Int, Topic>
        assertEquals("甲的话题", topics.data.single().title)

        // Switches back to the author so the notification calls read the author's inbox.
        logIn("account-author", "作者甲")
        assertEquals(1, users.getNotReadNotificationCount().first().detail)
        val list: NotificationDto = users.getNotificationList(2).first().detail!!
        assertEquals("FOLLOWED", list.notRead!!.single().action)
        users.markRead(2).first()
        assertEquals(0, users.getNotReadNotificationCount().first().detail)

        users.updateUserInfo("新的简介").first()
        assertEquals("新的简介", users.getLoginUser().first().detail!!.bio)
    }

    /** Blocking a user puts them in the cached blacklist; removing them from the manager lifts it. */
    @Test
    fun blockAndUnblockUser() = runBlocking {
        logIn("account-blocker", "屏蔽者")
        // bindUser blacklists user 77 of forum zd. The check is per forum id and user id, so the
        // same id under evnotec stays unblocked.
        val result = ForumUserService.bindUser(users, "77", "zd", "吵闹的人")
        assertEquals(0, result.code)
        assertTrue(ForumUserService.isBlocked("zd", "77"))
        assertFalse(ForumUserService.isBlocked("evnotec", "77"))

        val record = users.getBlacklist().first().data!!.single()
        // syncUser reloads the cache from the server's list, so the entry survives it. Deleting on
        // the server is paired with removing the cached entry, and a later sync must not bring it
        // back.
        ForumUserService.syncUser(users)
        assertTrue(ForumUserService.isBlocked("zd", "77"))
        // deleteForumBlackUsers takes the record's id as a string.
        assertEquals(true, users.deleteForumBlackUsers(record.id.toString()).first().data)
        ForumUserService.removeCachedUser("zd", "77")
        assertFalse(ForumUserService.isBlocked("zd", "77"))
        ForumUserService.syncUser(users)
        assertFalse(ForumUserService.isBlocked("zd", "77"))
    }
}
