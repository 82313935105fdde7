/*
 * Tests the high-accuracy switch in VisionPreferencesActivity, found by pref_vision_svip_key. Each
 * test first sets the current user's VIP flag through UserManager, then opens the screen and
 * clicks the switch. A click by a non-VIP user must leave the switch off and show a dialog
 * containing vip_dialog_message; a click by a VIP user must turn it on.
 */
package net.evnotec.tools.vision

import android.os.Looper
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import net.evnotec.tools.network.bean.User
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resources.R
import resources.UserManager

@RunWith(RobolectricTestRunner::class)
class VisionPreferencesTest {
    private fun svipSwitch(): Pair<VisionPreferencesActivity, SwitchPreference> {
        val activity = Robolectric.buildActivity(VisionPreferencesActivity::class.java).setup().get()
        // Queued main-looper work is run first, so the preference fragment is attached before
        // fragments.first() reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.first() as PreferenceFragmentCompat
        return activity to fragment.findPreference<SwitchPreference>(activity.getString(R.string.pref_vision_svip_key))!!
    }

    /** Settings: without VIP the high-accuracy switch stays off and the VIP notice is shown. */
    @Test
    fun nonVipCannotTurnOnHighAccuracy() {
        UserManager.updateUser(User().apply { isVip = false })
        val (activity, svip) = svipSwitch()
        assertFalse(svip.isChecked)
        svip.performClick()
        assertFalse(svip.isChecked)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The message is read from the dialog's message view and only has to contain the VIP text,
        // so surrounding wording is allowed.
        val message = dialog.findViewById<android.widget.TextView>(resources.ResourceIds.message).text.toString()
        assertTrue(message.contains(activity.getString(R.string.vip_dialog_message)))
    }

    /** A VIP user (as the server said) turns it on. */
    @Test
    fun vipTurnsOnHighAccuracy() {
        UserManager.updateUser(User().apply { isVip = true })
        val (_, svip) = svipSwitch()
        svip.performClick()
        assertTrue(svip.isChecked)
    }
}
