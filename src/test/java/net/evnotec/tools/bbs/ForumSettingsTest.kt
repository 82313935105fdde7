/*
 * Opens ForumSettingsActivity for the ZD forum and reads its PreferenceFragmentCompat directly.
 * One test checks a disabled preference and that the blacklist entry starts
 * BlacklistManagerActivity for that forum. The other sets the user agent type and checks the
 * summary after a pause and resume. Neither test starts ForumServer.
 */
package net.evnotec.tools.bbs

import android.os.Looper
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import net.evnotec.tools.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForumSettingsTest {

    /** The ZD forum's settings (VIP-only image domain stays off for others) open the blacklist manager. */
    @Test
    fun zdSettingsOpenTheBlacklistManager() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            ForumSettingsActivity::class.java, ForumSettingsActivity.createIntent(app, "zd")
        ).setup().get()
        // Draining the main looper lets the fragment transaction and preference inflation finish
        // before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // single() requires exactly one fragment, and the cast requires it to be the preference
        // fragment.
        val fragment = activity.supportFragmentManager.fragments.single() as PreferenceFragmentCompat

        assertFalse(fragment.findPreference<Preference>(app.getString(R.string.key_eporner_domain))!!.isEnabled)
        val blacklist = fragment.findPreference<Preference>(app.getString(R.string.key_manage_blacklist))!!
        blacklist.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BlacklistManagerActivity::class.java.name, started.component!!.className)
        // The forum id travels in the _forum_id extra.
        assertEquals("zd", started.getStringExtra("_forum_id"))
    }

    /** The ZD user agent picked in the settings is the one the app reads: its summary names it on return. */
    @Test
    fun pickedUserAgentTakesEffect() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(
            ForumSettingsActivity::class.java, ForumSettingsActivity.createIntent(app, "zd")
        ).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = controller.get().supportFragmentManager.fragments.single() as PreferenceFragmentCompat
        // Setting value directly stores the choice without any dialog or click.
        fragment.findPreference<ListPreference>(app.getString(R.string.key_user_agent_type))!!.value = app.getString(R.string.ua_pc)
        // The summary is read only after a pause and resume, so it must come from the stored
        // choice when the screen returns.
        controller.pause().resume()
        assertEquals(app.getString(R.string.ua_pc_summary), fragment.findPreference<Preference>(app.getString(R.string.key_user_agent))!!.summary)
    }
}
