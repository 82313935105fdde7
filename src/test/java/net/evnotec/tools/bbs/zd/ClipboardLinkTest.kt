/*
 * Checks what the home screen does with clipboard text when the whole app returns from the
 * background, and that the home list opens the ZD forum. returnToHomeWith sets privacy consent and
 * the clipboard, then moves the activity and the process lifecycle through a stop and a start. The
 * two clipboard tests then look for a shown dialog button labelled 查看.
 */
package net.evnotec.tools.bbs.zd

import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.util2.PrefsUtils
import net.evnotec.tools.SdkInitializer
import net.evnotec.tools.audio.openFromHome
import net.evnotec.tools.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resources.ResourceIds
import resources.ResourceIds3
import textutil.ClipboardHelper

@RunWith(RobolectricTestRunner::class)
class ClipboardLinkTest {
    /** Puts [text] on the clipboard, then the app goes to the background and comes back to its home screen. */
    private fun returnToHomeWith(text: String): ActivityController<HomeActivity> {
        val app = ZdScreens.app
        // commit writes the privacy flag synchronously, so loadPrivacyState reads it before the
        // home activity is built.
        PrefsUtils.getDefaultPrefs(app).edit().putBoolean(app.getString(ResourceIds3.key_privacy), true).commit()
        SdkInitializer.loadPrivacyState(app)
        ClipboardHelper.setText(app, text)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The process-wide lifecycle is moved by hand from stopped to started, so
        // ProcessLifecycleOwner observers see a return to the foreground before the same activity
        // starts and resumes again.
        home.pause().stop()
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_START)
        home.start().resume()
        return home
    }

    /** A zd.hk thread link on the clipboard, when the app comes to the foreground, offers and opens that thread. */
    @Test
    fun zdLinkOnClipboardOpensItsThread() {
        val home = returnToHomeWith("复制打开示例工具箱，查看欢迎来到争渡,https://www.zd.hk/thread-1.htm")
        // A lambda, so each poll looks again at every dialog still showing for a negativeButton
        // whose text is 查看.
        val view = { ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<TextView>(ResourceIds.negativeButton) }.firstOrNull { it.text == "查看" } }
        assertTrue(ZdScreens.waitFor { view() != null })
        view()!!.performClick()
        val started = { shadowOf(home.get()).peekNextStartedActivity() }
        // peekNextStartedActivity leaves the intent queued, so it can be read again for its _tid
        // extra, which must be the id in the pasted link.
        assertTrue(ZdScreens.waitFor { started()?.component?.className == ZDTopicDetailsActivity::class.java.name })
        assertEquals("1", started()!!.getStringExtra("_tid"))
    }

    /** A forum topic link whose id does not fit an Int is left alone when the app returns, without a crash. */
    @Test
    fun overlongTopicIdOnClipboardIsIgnored() {
        // 99999999999 is larger than Int's maximum of 2147483647, so it cannot be parsed as an
        // Int.
        returnToHomeWith("https://bbs.forum.example/topic/99999999999")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<TextView>(ResourceIds.negativeButton)?.text == "查看" })
    }

    /** The home list has the ZD forum, which opens its home. */
    @Test
    fun homeListOpensZdForum() {
        assertEquals(ZDHomeActivity::class.java.name, openFromHome("争渡论坛").component!!.className)
    }
}
