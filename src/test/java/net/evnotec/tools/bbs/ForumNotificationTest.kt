/*
 * Checks the follow notification from both ends of the UI. One account follows another through the
 * repository. The followed account's EvnotecHomeActivity must then show an unread count of one,
 * and its notification button must start a screen whose rows are read off the view tree. Clicking
 * the row must start ForumUserActivity, after which the server's unread count must reach zero.
 * Every wait polls the main looper.
 */
package net.evnotec.tools.bbs

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.R
import net.evnotec.tools.bbs.evnotec.EvnotecHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.TokenManager

@RunWith(RobolectricTestRunner::class)
class ForumNotificationTest {
    private val users by lazy {
        EntryPointAccessors.fromApplication(RuntimeEnvironment.getApplication(), RepositoryEntryPoint::class.java).getForumUserRepository()
    }

    /**
     * Switches TokenManager to another account: it sets the account token, clears the forum token,
     * exchanges the token and logs in with name, then stores the new forum token. Each call makes
     * that account the current one and returns its user.
     */
    private fun logIn(account: String, name: String) = runBlocking {
        TokenManager.getInstance().setToken(account)
        TokenManager.getInstance().setForumToken(null)
        val login = users.loginByToken(users.getUserToken().first().data, name).first().detail!!
        TokenManager.getInstance().setForumToken(login.token)
        login.user!!
    }

    /**
     * Builds an EXACTLY measure spec so the decor view takes a fixed phone-sized layout.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** A new follower shows as the home's unread badge; the bell lists it and marks it read. */
    @Test
    fun followerIsNotifiedAndMarkedRead() {
        ForumServer.start()
        // The order matters. The followed account logs in first to get its id, then the follower
        // logs in and follows. The followed account logs in again so the home screen runs as that
        // user.
        val me = logIn("account-noticed", "被关注者")
        logIn("account-follower", "关注者")
        runBlocking { users.follow(me.id).first() }
        logIn("account-noticed", "被关注者")

        val home = Robolectric.buildActivity(EvnotecHomeActivity::class.java).setup().get()
        val badge = home.findViewById<TextView>(R.id.notificationBadge)
        waitFor { badge.visibility == View.VISIBLE }
        assertEquals("1", badge.text.toString())

        home.findViewById<View>(R.id.notificationButton).performClick()
        // The started screen's class is resolved by name from the intent's component; only the
        // class is passed, so Robolectric builds the screen with a default intent.
        val screen = Robolectric.buildActivity(Class.forName(shadowOf(home).nextStartedActivity.component!!.className)
            .asSubclass(android.app.Activity::class.java)).setup().get()
        // Recomputed on every call: it lays the decor view out at 1080×1920 so the pager creates
        // its rows. It then walks the pager's tree depth first and collects the text of every
        // TextView whose id is content.
        val texts = {
            screen.window.decorView.apply { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
            screen.window.decorView.findViewById<View>(R.id.view_pager).let { pager ->
                val out = mutableListOf<String>()
                fun walk(v: View) { if (v is TextView && v.id == R.id.content) out += v.text.toString(); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
                walk(pager); out
            }
        }
        waitFor { "关注者 关注了你" in texts() }
        assertTrue(texts().toString(), "关注者 关注了你" in texts())
        // The row opens the follower's profile.
        fun row(v: View): View? = if (v is TextView && v.text.toString() == "关注者 关注了你") v.parent as View
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { row(g.getChildAt(it)) } }
        // row returns the parent of the first TextView, in depth-first order, that holds the
        // notice text, and that parent receives the click.
        row(screen.window.decorView.findViewById(R.id.view_pager))!!.performClick()
        assertEquals(net.evnotec.tools.bbs.evnotec.ForumUserActivity::class.java.name,
            shadowOf(screen).nextStartedActivity.component!!.className)
        // Reading the notice is expected to mark it read in the background, so the server's count
        // is polled until it reaches zero.
        waitFor { runBlocking { users.getNotReadNotificationCount().first().detail } == 0 }
        assertEquals(0, runBlocking { users.getNotReadNotificationCount().first().detail })
    }
}
