/*
 * Checks the post suffix screen reached from the zd forum settings. The VIP flag in
 * UserManager.prefs is written before the screen is built so that its setup sees it, and without
 * the flag both suffix options are disabled. A saved custom suffix lands in the default
 * preferences under two keys, one for the mode and one for the text.
 */
package net.evnotec.tools.bbs

import android.os.Looper
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityCustomPostSuffixBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.UserManager
import util.getDefaultPrefs

@RunWith(RobolectricTestRunner::class)
class CustomPostSuffixTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls the condition every 20 ms with the main looper idled and gives up without error after
     * 10 s.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The ZD settings open the post suffix screen; a VIP saves a custom suffix, an empty one is refused. */
    @Test
    fun vipSavesCustomSuffix() {
        ForumServer.start()
        val settings = Robolectric.buildActivity(
            ForumSettingsActivity::class.java, ForumSettingsActivity.createIntent(app, "zd")
        ).setup().get()
        // Idling lets the settings fragment attach, so the fragment list holds exactly the one
        // preference fragment.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = settings.supportFragmentManager.fragments.single() as PreferenceFragmentCompat
        fragment.findPreference<Preference>(app.getString(R.string.key_post_suffix))!!.performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(CustomPostSuffixActivity::class.java.name, intent.component!!.className)

        UserManager.prefs.edit().putBoolean("key_svip", true).commit()
        val screen = Robolectric.buildActivity(CustomPostSuffixActivity::class.java, intent).setup().get()
        // The typed binding is rebuilt from the first child of the content view to reach the
        // screen's views.
        val binding = ActivityCustomPostSuffixBinding.bind(screen.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        // The device suffix is filled in later, so this waits until its text contains the device
        // model.
        idleUntil { binding.deviceSuffix.text.contains(android.os.Build.MODEL) }
        assertTrue(binding.deviceSuffix.isEnabled)

        binding.customSuffix.performClick()
        assertEquals(View.VISIBLE, binding.customSuffixLayout.visibility)
        // Text of spaces only is refused: save leaves the screen open.
        binding.editSuffix.setText("  ")
        binding.save.performClick()
        assertFalse(screen.isFinishing)
        binding.editSuffix.setText("我的读屏手机")
        binding.save.performClick()
        assertTrue(screen.isFinishing)
        val prefs = app.getDefaultPrefs()
        // key_post_suffix holds the mode, custom here, and key_post_suffix_auto holds the typed
        // text.
        assertEquals("custom", prefs.getString(app.getString(R.string.key_post_suffix), null))
        assertEquals("我的读屏手机", prefs.getString(app.getString(R.string.key_post_suffix_auto), null))
    }

    /** Without VIP the suffix options stay disabled. */
    @Test
    fun nonVipCannotChangeSuffix() {
        // Only the flag is set here; the screen is built without an intent and with no server
        // started.
        UserManager.prefs.edit().putBoolean("key_svip", false).commit()
        val screen = Robolectric.buildActivity(CustomPostSuffixActivity::class.java).setup().get()
        assertFalse(screen.findViewById<View>(R.id.deviceSuffix).isEnabled)
        assertFalse(screen.findViewById<View>(R.id.customSuffix).isEnabled)
    }
}
