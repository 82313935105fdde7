/*
 * Tests ZDUserActivity for the signed-in user's own profile and for uid 999999. The own-profile
 * test posts a thread first and opens the profile by the uid that logIn stored in
 * ZdExtensionDelegate. It then polls the nickname, the pager's thread list and the dialog that the
 * follow button leads to.
 */
package net.evnotec.tools.bbs.zd

import account.ZdExtensionDelegate
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ZdUserTest {
    /** Your own ZD profile lists your threads, and its button checks you in for the day. */
    @Test
    fun ownProfileListsThreadsAndChecksIn() {
        ZdScreens.logIn("签到读者")
        // The post must report status 1 before the profile opens.
        assertEquals(1, runBlocking { ZdScreens.repository.postingThread(2, "<p>内容</p>", "我的第一帖", 1, 0).first().status })
        val uid = ZdExtensionDelegate.uid.toString()
        val screen = Robolectric.buildActivity(ZDUserActivity::class.java, ZDUserActivity.createIntent(ZdScreens.app, uid)).setup().get()
        assertTrue(ZdScreens.waitFor { screen.findViewById<TextView>(R.id.nickname).text == "签到读者" })

        // Each poll lays out the pager at 1080 by 1920 so its page builds a RecyclerView. While
        // none exists the list is empty and the wait goes on.
        val threads = { screen.findViewById<View>(R.id.viewPager).let { pager ->
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 1080, 1920)
            pager.findViewById<RecyclerView>(R.id.recycler_view)?.let { ZdScreens.texts(it, R.id.topicTextOne) }.orEmpty()
        } }
        assertTrue(ZdScreens.waitFor { "我的第一帖" in threads() })

        // On one's own profile this button checks in. The result appears as a dialog message,
        // which must mention 累计签到1次 for this user's first check-in.
        screen.findViewById<View>(R.id.follow).performClick()
        val message = { ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<TextView>(R.id.message)?.text?.toString() } }
        assertTrue(message().toString(), ZdScreens.waitFor { message().any { "累计签到1次" in it } })
    }

    /** Error path: a profile that cannot be loaded is reported, and confirming closes it. */
    @Test
    fun unknownProfileAlertClosesTheScreen() {
        ZdScreens.logIn("访客")
        val screen = Robolectric.buildActivity(ZDUserActivity::class.java, ZDUserActivity.createIntent(ZdScreens.app, "999999")).setup().get()
        // Any showing dialog whose message is not empty counts as the alert.
        val alert = { ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<TextView>(R.id.message)?.text.isNullOrEmpty() == false } }
        assertTrue(ZdScreens.waitFor { alert() != null })
        alert()!!.findViewById<View>(R.id.positiveButton).performClick()
        // isFinishing is read right after the click, so the positive button must finish the screen
        // synchronously.
        assertTrue(screen.isFinishing)
    }
}
