/*
 * Drives the token login end to end on Robolectric against the shared ForumServer. An account
 * token is set with no forum token, and ForumLoginHelper.ensureLoggedIn is started from a settings
 * screen. The test then answers the username dialog and confirms the dialog that replaces it.
 * Progress is watched through ShadowDialog's latest dialog and the callback's result pair, each
 * polled with idleUntil.
 */
package net.evnotec.tools.bbs

import android.app.Dialog
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.forum.ForumLoginHelper
import app.forum.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resources.ResourceIds
import resources.TokenManager

/** The token login as a screen runs it: app token → login/token → loginByToken asks for a name → the user names themself. */
@RunWith(RobolectricTestRunner::class)
class ForumLoginPromptTest {
    /**
     * Polls condition for up to 10 s, sleeping 20 ms and then draining the main looper each round,
     * so replies posted back from background threads can run. On timeout it returns quietly and
     * leaves the following assertions to fail.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun positive(dialog: Dialog) = dialog.findViewById<TextView>(ResourceIds.positiveButton).performClick()

    @Test
    fun usernamePromptThenLoggedIn() {
        ForumServer.start()
        val app = RuntimeEnvironment.getApplication()
        TokenManager.getInstance().setToken("account-prompt")
        // Only the account token is set; the forum token is cleared so the login chain starts with
        // no forum session.
        TokenManager.getInstance().setForumToken(null)
        val activity = Robolectric.buildActivity(ForumSettingsActivity::class.java, ForumSettingsActivity.createIntent(app, "evnotec")).setup().get()
        var result: Pair<Boolean, String?>? = null
        ForumLoginHelper(activity).ensureLoggedIn { ok, msg -> result = ok to msg }

        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val edit = ShadowDialog.getLatestDialog()
        assertFalse(UserSession.isLoggedIn())
        edit.findViewById<EditText>(ResourceIds.textInputId).setText("读屏新人")
        positive(edit)
        // This is a reference inequality: it waits until a new dialog has replaced the username
        // dialog as the latest one, and that dialog is confirmed too before the callback's result
        // is awaited.
        idleUntil { ShadowDialog.getLatestDialog() !== edit }
        positive(ShadowDialog.getLatestDialog())
        idleUntil { result != null }

        assertEquals(true, result!!.first)
        assertTrue(UserSession.isLoggedIn())
        assertEquals("读屏新人", UserSession.getUsername())
        assertFalse(edit.isShowing)
    }
}
