/*
 * Builds ZDHomeActivity twice: first with the working session that ZdScreens.logIn stored, then
 * after the stored zd_auth preference has been overwritten.
 */
package net.evnotec.tools.bbs.zd

import account.ZdExtensionDelegate
import net.evnotec.tools.R
import net.evnotec.tools.bbs.ForumLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZdHomeTest {
    /** With a valid ZD session the home lists the forum's threads; a stale one sends the user to the login. */
    @Test
    fun homeListsThreadsOrAsksForLogin() {
        ZdScreens.logIn("home读者")
        val home = Robolectric.buildActivity(ZDHomeActivity::class.java).setup().get()
        assertTrue(ZdScreens.waitFor { "欢迎来到争渡" in ZdScreens.listText(home, R.id.topic_recycler_view, R.id.topicTextOne) })

        // Replacing zd_auth makes the next home's session check fail. The checks below expect
        // ForumLoginActivity to be started and ZdExtensionDelegate.sessionId to be cleared.
        app.util2.PrefsUtils.getDefaultPrefs(ZdScreens.app).edit().putString("zd_auth", "stale").commit()
        val stale = Robolectric.buildActivity(ZDHomeActivity::class.java).setup().get()
        assertTrue(ZdScreens.waitFor { shadowOf(stale).peekNextStartedActivity() != null })
        assertEquals(ForumLoginActivity::class.java.name, shadowOf(stale).nextStartedActivity.component!!.className)
        assertNull(ZdExtensionDelegate.sessionId)
    }
}
