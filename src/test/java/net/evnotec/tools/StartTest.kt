/*
 * Covers the start flow under Robolectric. On a first start the splash opens home, home finishes
 * and opens the consent screen, and agreeing records consent and reopens home. Later starts use
 * consented, which stores the consent flag and grid layout before any activity is built, so home
 * stays open and lists the raw navigation file's tools. The last test plants a token the
 * ForumServer refuses and waits for the app to clear it.
 */
package net.evnotec.tools

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.PrefsUtils
import net.evnotec.tools.bbs.ForumServer
import net.evnotec.tools.ui.HomeActivity
import net.evnotec.tools.ui.PolicyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.ResourceIds3

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so successive calls see
     * successive starts.
     */
    private fun nextStarted(from: android.app.Activity): Intent = shadowOf(from).nextStartedActivity

    @Test
    fun firstStartShowsConsentAndAgreeingOpensHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val toHome = nextStarted(splash)
        assertEquals(HomeActivity::class.java.name, toHome.component!!.className)

        val home = Robolectric.buildActivity(HomeActivity::class.java, toHome).setup().get()
        val toPolicy = nextStarted(home)
        assertEquals(PolicyActivity::class.java.name, toPolicy.component!!.className)
        // Without consent, home finishes after starting the consent screen.
        assertTrue(home.isFinishing)

        val policy = Robolectric.buildActivity(PolicyActivity::class.java, toPolicy).setup().get()
        // Consent must be unset before the tap, otherwise the later true would prove nothing.
        assertFalse(SdkInitializer.isPrivacyAccepted())
        policy.findViewById<TextView>(resources.ResourceIds.agreeText).performClick()

        assertTrue(SdkInitializer.isPrivacyAccepted())
        val app = RuntimeEnvironment.getApplication()
        // The agreement is also stored under the key_privacy preference, the same flag consented
        // writes directly.
        assertTrue(PrefsUtils.getDefaultPrefs(app).getBoolean(app.getString(ResourceIds3.key_privacy), false))
        assertEquals(HomeActivity::class.java.name, nextStarted(policy).component!!.className)
    }

    private fun consented(app: android.app.Application) {
        // commit writes synchronously, unlike apply, so loadPrivacyState below reads the new
        // values.
        PrefsUtils.getDefaultPrefs(app).edit()
            .putBoolean(app.getString(ResourceIds3.key_privacy), true)
            .putString(app.getString(R.string.pref_home_page_display_type_key), app.getString(R.string.pref_home_page_display_type_grid))
            .commit()
        // Brings SdkInitializer's consent state in line with the stored flag.
        SdkInitializer.loadPrivacyState(app)
    }

    @Test
    fun laterStartShowsTheHomeList() {
        val app = RuntimeEnvironment.getApplication()
        consented(app)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertFalse(home.isFinishing)
        val list = home.findViewById<RecyclerView>(R.id.navigation_list)
        val deadline = System.currentTimeMillis() + 10_000
        // The list's adapter is set asynchronously; the loop sleeps and drains the main looper
        // until it appears or 10 seconds pass.
        while (list.adapter == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // measure(0, 0) asks for an unspecified size; layout then gives a 1080 × 1920 box so the
        // first rows get view holders.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The first group's title must match the expected heading.
        assertEquals("常用工具", first.findViewById<TextView>(R.id.title).text.toString())
        // each tool of the navigation file is listed; a tap opens the screen it names
        val tools = org.json.JSONArray(app.resources.openRawResource(R.raw.navigation).reader().readText())
            .getJSONObject(0).getJSONArray("children")
        val items = first.findViewById<RecyclerView>(R.id.items)
        items.measure(0, 0)
        items.layout(0, 0, 1080, 1920)
        // The inner list shows one cell per child of the first navigation group.
        assertEquals(tools.length(), items.adapter!!.itemCount)
        val tool = items.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(tools.getJSONObject(0).getString("title"), tool.findViewById<TextView>(R.id.name).text.toString())
        tool.findViewById<android.view.View>(R.id.navigation).performClick()
        // The first child's activity field names the class the tap must start.
        assertEquals(tools.getJSONObject(0).getString("activity"), nextStarted(home).component!!.className)
    }

    @Test
    fun aStaleTokenIsClearedWhenTheServerRefusesTheUser() {
        ForumServer.start()
        val app = RuntimeEnvironment.getApplication()
        consented(app)
        // The planted token is one the ForumServer refuses, which should make the app clear it.
        resources.TokenManager.getInstance().setToken("stale")

        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls until the token is empty or the 10-second deadline passes; a timeout then fails as
        // a mismatch in the assertion below.
        while (resources.TokenManager.getInstance().token.isNotEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("", resources.TokenManager.getInstance().token)
    }
}
