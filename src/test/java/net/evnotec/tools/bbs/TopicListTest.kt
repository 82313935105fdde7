/*
 * Checks that the forum's newest-topics list pages through the server's topics and that its action
 * button refreshes the list. The test creates 25 topics, hosts TopicListFragment in a Hilt
 * activity and scrolls to the end while pumping the looper until an older topic appears. It then
 * clicks the action button and waits for the refresh spinner to stop before checking the toast.
 */
package net.evnotec.tools.bbs

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.R
import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.repository.EvnotecForumRepository_Factory
import net.evnotec.tools.network.repository.NetworkRepository_MembersInjector
import org.robolectric.RuntimeEnvironment
import resources.TokenManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TopicListTest {
    /** The forum home's newest-topics list shows the topics the forum server holds, page 2 too (20 a page). */
    @Test
    fun newestTopicsAreListed() {
        ForumServer.start()
        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            val users = EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getForumUserRepository()
            TokenManager.getInstance().setToken("account-pager")
            // Cleared first, so a forum token left by an earlier test is not in place during
            // login.
            TokenManager.getInstance().setForumToken(null)
            TokenManager.getInstance().setForumToken(users.loginByToken(users.getUserToken().first().data, "翻页人").first().detail!!.token)
            val forum = EvnotecForumRepository_Factory.newInstance(EvnotecForumApi.create())
            NetworkRepository_MembersInjector.injectContext(forum, app)
            // The test does not create the awaited topic; 25 newer topics push it past the first
            // page of 20, so finding it shows the second page loaded.
            repeat(25) { forum.createTopic("话题$it", "分享", "<p>内容</p>").first() }
        }
        // The list's own host (the forum home) is not in the build yet; a Hilt screen of the part hosts it.
        val host = Robolectric.buildActivity(CustomPostSuffixActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, TopicListFragment.newInstance("evnotec", "newest")).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.topic_recycler_view)
        // Reads the titles of the rows currently laid out; rows without the title view are
        // skipped.
        val titles = { (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.topicTextOne)?.text?.toString() } }
        val deadline = System.currentTimeMillis() + 10_000
        while ("欢迎来到社区" !in titles() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            // Scrolling to the last item and laying the list out again lets the pager reach its
            // end and load the next page.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            list.measure(0, 0); list.layout(0, 0, 1080, 8000)
        }
        assertTrue(titles().toString(), "欢迎来到社区" in titles())

        // The scroll-top button reloads the list and confirms the refresh.
        host.findViewById<android.view.View>(R.id.topic_action_button).performClick()
        val refresh = host.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.topic_swipe_refresh_layout)
        val until = System.currentTimeMillis() + 10_000
        // Waits while the refresh runs, for at most 10 s, before reading the toast.
        while (refresh.isRefreshing && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(host.getString(R.string.refresh_success), ShadowToast.getTextOfLatestToast())
    }
}
