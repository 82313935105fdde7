/*
 * Exercises the ZD forum login screen against ForumServer. A correct password must finish
 * ForumLoginActivity with RESULT_OK and leave a uid and a session id that ZdExtensionDelegate.init
 * reads back. A second screen given a wrong password must stay open. Both screens use the same
 * username; only the password differs.
 */
package net.evnotec.tools.bbs

import account.ZdExtensionDelegate
import android.app.Activity
import android.os.Looper
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.ResourceIds

@RunWith(RobolectricTestRunner::class)
class ForumLoginTest {

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Fills both fields and clicks login; the reply arrives asynchronously, so callers poll
     * afterwards.
     */
    private fun logIn(activity: ForumLoginActivity, password: String) {
        activity.findViewById<EditText>(ResourceIds.loginSecondEdit).setText("争渡用户")
        activity.findViewById<EditText>(ResourceIds.loginEdit).setText(password)
        activity.findViewById<android.view.View>(ResourceIds.loginButton).performClick()
    }

    /** ZD login keeps the session and returns OK; a wrong password keeps the screen open. */
    @Test
    fun zdLoginSavesTheSession() {
        ForumServer.start()
        val app = RuntimeEnvironment.getApplication()
        val first = Robolectric.buildActivity(ForumLoginActivity::class.java).setup().get()
        logIn(first, "right")
        waitFor { first.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(first).resultCode)
        // init runs after the login so that uid and sessionId reflect what the successful login
        // stored.
        ZdExtensionDelegate.init(app)
        assertTrue(ZdExtensionDelegate.uid > 0)
        assertTrue(ZdExtensionDelegate.sessionId != null)

        val second = Robolectric.buildActivity(ForumLoginActivity::class.java).setup().get()
        logIn(second, "wrong")
        // The condition always sleeps 300 ms before checking isFinishing. With the wrong password
        // the loop therefore runs until the 10 s deadline, roughly 30 rounds, which gives the
        // failed reply time to be handled; a finishing screen would end it early.
        waitFor { false.also { Thread.sleep(300) } || second.isFinishing }
        assertFalse(second.isFinishing)
    }
}
