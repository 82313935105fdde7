/*
 * Gets ZDUserViewModel, ForumUserViewModel and ZDTopicDetailsViewModel from a ViewModelProvider on
 * a real ForumSettingsActivity, so they come with the graph's dependencies rather than being built
 * by hand. The profile test logs into ZD through the repository, saves that user with
 * AppInitializer, and then calls the view models. The second test stores a browse history row and
 * polls until it can be read back.
 */
package net.evnotec.tools.bbs

import androidx.lifecycle.ViewModelProvider
import app.AppInitializer
import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.bbs.evnotec.ForumUserViewModel
import net.evnotec.tools.bbs.zd.ZDTopicDetailsViewModel
import net.evnotec.tools.bbs.zd.ZDUserViewModel
import net.evnotec.tools.network.bean.forum.ForumBrowseHistory
import net.evnotec.tools.network.bean.zd.LoginResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.TokenManager

/** The forum screens' view models as the graph gives them to a forum screen: a ZD profile with its check-in, an evnotec profile. */
@RunWith(RobolectricTestRunner::class)
class ForumViewModelsTest {
    @Suppress("UNCHECKED_CAST")
    @Test
    fun profilesThroughTheGraph() = runBlocking {
        ForumServer.start()
        val app = RuntimeEnvironment.getApplication()
        TokenManager.getInstance().setToken("account-vm")
        val screen = Robolectric.buildActivity(ForumSettingsActivity::class.java, ForumSettingsActivity.createIntent(app, "zd")).setup().get()
        // The provider is scoped to this screen; indexing it by class gives the same instance each
        // time for that screen.
        val models = ViewModelProvider(screen)

        val zd = EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getZDForumRepository()
        // The ZD login's message is untyped, so it is cast to a map of maps and its user entry is
        // taken. Its fields are turned into strings for LoginResult, and ?.toString() keeps a
        // missing field null.
        val user = (zd.login("签到人", "secret").first().message as Map<String, Map<String, Any?>>)["user"]!!
        // The ZD user is saved before any view model is first requested.
        AppInitializer.saveUser(app, LoginResult().apply {
            auth = user["auth"]?.toString(); uid = user["uid"]?.toString()
            username = user["username"]?.toString(); zdck = user["zdck"]?.toString()
        })
        val zdUser = models[ZDUserViewModel::class.java]
        val uid = user["uid"].toString()
        assertEquals("签到人", zdUser.fetchUserInfo(uid).first()!!.message!!.username)
        // A successful check-in reports code 0.
        assertEquals(0, zdUser.sign(uid).first()!!.code)

        val users = EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getForumUserRepository()
        // The evnotec profile needs a forum token, obtained with the same exchange and login as in
        // the other tests.
        TokenManager.getInstance().setForumToken(users.loginByToken(users.getUserToken().first().data, "主页主人").first().detail!!.token)
        val profile = models[ForumUserViewModel::class.java].getUserInfo("主页主人").first()
        assertEquals(200, profile.code)
        assertTrue(profile.detail!!.followStats != null)
    }

    /** A ZD thread's reading position (page and row) is kept in Room and found again. */
    @Test
    fun threadReadingPositionIsKept() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(ForumSettingsActivity::class.java, ForumSettingsActivity.createIntent(app, "zd")).setup().get()
        val thread = ViewModelProvider(screen)[ZDTopicDetailsViewModel::class.java]
        // Thread 88 has no stored history yet, so the first lookup must be null.
        assertNull(thread.getBrowseHistory(88))
        thread.addBrowseHistory(ForumBrowseHistory().apply {
            browseId = "zd_88"; tid = "88"; forumId = "zd"; subject = "长帖"; browsePage = 3; browsePosition = 12
        })
        // addBrowseHistory stores the row asynchronously. getBrowseHistory is therefore polled for
        // up to 10 s, with the main looper drained before each read, until the row for tid 88
        // appears.
        var saved: ForumBrowseHistory? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (saved == null && System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
            saved = thread.getBrowseHistory(88)
        }
        assertEquals(3, saved!!.browsePage)
        assertEquals(12, saved.browsePosition)
    }
}
