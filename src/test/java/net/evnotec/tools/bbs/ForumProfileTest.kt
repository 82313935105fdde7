/*
 * Walks the evnotec profile screens on Robolectric against ForumServer. It goes from the home menu
 * to one's own ForumUserActivity, changes the name through the user-info sheet and the edit
 * screen's result, and follows then unfollows another user's profile. Accounts are created through
 * the user repository first, and the screens run as whichever account logged in last. The fan
 * count is checked both on the view and on the server.
 */
package net.evnotec.tools.bbs

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.di.RepositoryEntryPoint
import app.forum.UserSession
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.R
import net.evnotec.tools.bbs.evnotec.EvnotecHomeActivity
import net.evnotec.tools.bbs.evnotec.ForumUserActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.TokenManager

@RunWith(RobolectricTestRunner::class)
class ForumProfileTest {
    private val app = RuntimeEnvironment.getApplication()
    private val users by lazy { EntryPointAccessors.fromApplication(app, RepositoryEntryPoint::class.java).getForumUserRepository() }

    /**
     * Makes account the current forum user: it sets the account token, clears the forum token,
     * exchanges the token and logs in with name, then stores the new forum token.
     */
    private fun logIn(account: String, name: String) = runBlocking {
        TokenManager.getInstance().setToken(account)
        TokenManager.getInstance().setForumToken(null)
        val login = users.loginByToken(users.getUserToken().first().data, name).first().detail!!
        TokenManager.getInstance().setForumToken(login.token)
    }

    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** "我的" in the home's menu opens one's profile; following another user counts a fan on theirs, unfollowing takes it back. */
    @Test
    fun profileFromMenuAndFollow() {
        ForumServer.start()
        // The second account logs in first only so that its user exists to be visited later. The
        // first account logs in last, and the home screen runs as it.
        logIn("account-profile-b", "访客乙")
        logIn("account-profile-a", "主页甲")
        val home = Robolectric.buildActivity(EvnotecHomeActivity::class.java).setup().get()
        // Waits for the home screen to load the session for the last logged-in name before the
        // menu is opened.
        waitFor { UserSession.isLoggedIn() && UserSession.getUsername() == "主页甲" }
        home.findViewById<View>(R.id.menuButton).performClick()
        // The menu is a PopupWindow, reached through the application shadow's latest popup.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.profile).performClick()
        // The profile screen is built from the intent the menu item actually started.
        val mine = Robolectric.buildActivity(ForumUserActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val name = mine.findViewById<TextView>(R.id.nickname)
        waitFor { name.text.toString() == "主页甲" }
        assertEquals("主页甲", name.text.toString())

        // Change the name from the avatar/name sheet: the edit screen returns the new name.
        mine.findViewById<View>(R.id.userInfo).performClick()
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val items = sheet.findViewById<androidx.recyclerview.widget.RecyclerView>(resources.ResourceIds.listRecyclerView)
        // measure(0, 0) passes UNSPECIFIED specs. Together with layout, this makes the list bind
        // its rows, so child 1, the sheet's second item, exists and can be clicked.
        items.measure(0, 0); items.layout(0, 0, 1080, 1920)
        items.getChildAt(1).performClick()
        val edit = shadowOf(mine).nextStartedActivityForResult
        assertEquals(EditContentActivity::class.java.name, edit.intent.component!!.className)
        // Delivers the edit screen's result by hand to the request the profile started: RESULT_OK,
        // with the new name in EXTRA_TEXT.
        shadowOf(mine).receiveResult(edit.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().putExtra(android.content.Intent.EXTRA_TEXT, "主页甲二"))
        waitFor { name.text.toString() == "主页甲二" }
        assertEquals("主页甲二", name.text.toString())

        // This profile is opened by username through createIntent.
        val other = Robolectric.buildActivity(ForumUserActivity::class.java, ForumUserActivity.createIntent(app, "访客乙")).setup().get()
        val follow = other.findViewById<TextView>(R.id.follow)
        waitFor { follow.visibility == View.VISIBLE }
        follow.performClick()
        val fans = other.findViewById<TextView>(R.id.fansCount)
        waitFor { fans.text.toString() == "粉丝 1" }
        assertEquals("粉丝 1", fans.text.toString())
        // The same count is also read from the server, not only from the view.
        assertEquals(1, runBlocking { users.getUserInfo("访客乙").first().detail!!.followStats!!.fans })

        // The same button now unfollows, and says so.
        assertEquals("取消关注", follow.text.toString())
        follow.performClick()
        // The fan count is polled back to zero before the toast is read, so the unfollow reply has
        // been handled by then.
        waitFor { fans.text.toString() == "粉丝 0" }
        assertEquals("取消关注成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }
}
