/*
 * Checks the user profile lists (topics, collects, comments, followees and fans) against a running
 * ForumServer. The tests switch accounts through logIn, act through the repositories, then host
 * each list in an activity and poll it while pumping the looper until the expected entry shows.
 * titlesIn and namesIn share the same poll-and-layout pattern; a new host activity is built on
 * every call.
 */
package net.evnotec.tools.bbs

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.R
import net.evnotec.tools.bbs.evnotec.UserCollectFragment
import net.evnotec.tools.bbs.evnotec.UserTopicFragment
import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.repository.EvnotecForumRepository_Factory
import net.evnotec.tools.network.repository.NetworkRepository_MembersInjector
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.TokenManager

@RunWith(RobolectricTestRunner::class)
class UserListsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the Hilt entry point is first resolved inside logIn.
     */
    private val users by lazy { EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getForumUserRepository() }

    /**
     * Clears the forum token, logs in with the account token and display name, and stores the new
     * forum token. The last expression is the setter call, so the user's id is not returned.
     */
    private fun logIn(account: String, name: String) = runBlocking {
        TokenManager.getInstance().setToken(account)
        TokenManager.getInstance().setForumToken(null)
        val login = users.loginByToken(users.getUserToken().first().data, name).first().detail!!
        TokenManager.getInstance().setForumToken(login.token)
    }

    /**
     * Commits fragment into a fresh host, then polls for up to 10 s until title appears among the
     * rows and returns the titles it saw, so callers can print them on failure.
     */
    private fun titlesIn(fragment: Fragment, title: String): List<String> {
        // The profile screen that holds these tabs is not in the build yet; a Hilt screen of the part hosts them.
        val host = Robolectric.buildActivity(CustomPostSuffixActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.recycler_view)
        // The lambda re-measures and lays out the list on each call, because new rows appear only
        // after layout.
        val titles = {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.topicTextOne)?.text?.toString() }
        }
        val deadline = System.currentTimeMillis() + 10_000
        while (title !in titles() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return titles()
    }

    /** A user's topics tab lists what they posted; a reader's collects tab lists what they collected. */
    @Test
    fun userTopicsAndCollects() {
        ForumServer.start()
        val forum = EvnotecForumRepository_Factory.newInstance(EvnotecForumApi.create())
        NetworkRepository_MembersInjector.injectContext(forum, app)
        logIn("account-poster", "发帖人丙")
        // The topic is created by the poster, so it belongs on the poster's topics tab.
        val topic = runBlocking { forum.createTopic("丙的分享", "分享", "<p>内容</p>").first().detail!! }
        val topics = titlesIn(UserTopicFragment.newInstance("发帖人丙"), "丙的分享")
        assertTrue(topics.toString(), "丙的分享" in topics)

        logIn("account-collector", "收藏人丁")
        // The collect, and the comment further down, are made by the collector, who is logged in
        // from here on.
        runBlocking { forum.collectTopic(topic.id).first() }
        val collects = titlesIn(UserCollectFragment.newInstance("收藏人丁"), "丙的分享")
        assertTrue(collects.toString(), "丙的分享" in collects)

        // The commenter's comments tab shows the comment with the topic it was made on.
        runBlocking { forum.comment("写得好", topic.id, null).first() }
        val host = Robolectric.buildActivity(CustomPostSuffixActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, net.evnotec.tools.bbs.evnotec.UserCommentFragment.newInstance("收藏人丁")).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.recycler_view)
        val lines = {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.printDate)?.text?.toString() }
        }
        val deadline = System.currentTimeMillis() + 10_000
        while (lines().none { "丙的分享" in it } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The line must name both the topic's author and its title.
        assertTrue(lines().toString(), lines().any { "评论了 发帖人丙 的话题 丙的分享" in it })
    }

    /**
     * Opens the follows screen in fans or followees mode and polls its rows for up to 10 s until
     * name appears; the list belongs to whichever account is logged in.
     */
    private fun namesIn(fans: Boolean, name: String): List<String> {
        val screen = Robolectric.buildActivity(net.evnotec.tools.bbs.evnotec.FollowsActivity::class.java,
            net.evnotec.tools.bbs.evnotec.FollowsActivity.createIntent(app, fans)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        val names = {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }
        }
        val deadline = System.currentTimeMillis() + 10_000
        while (name !in names() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return names()
    }

    /** Followees and fans. */
    @Test
    fun followeesAndFans() {
        ForumServer.start()
        logIn("account-followed", "被关注戊")
        // The followed user's own id is read while that account is logged in, so the follower can
        // follow it by id.
        val followed = runBlocking { users.getLoginUser().first().detail!!.id }
        logIn("account-following", "关注者己")
        runBlocking { users.follow(followed).first() }
        // With fans false the screen lists the logged-in follower's followees.
        assertTrue("被关注戊" in namesIn(fans = false, name = "被关注戊"))
        // Logs back in as the followed user, so the fans list belongs to that account.
        logIn("account-followed", "被关注戊")
        assertTrue("关注者己" in namesIn(fans = true, name = "关注者己"))
    }
}
