/*
 * Points a preference screen at device-protected storage before adding its XML preferences.
 */
package app.ui

import androidx.annotation.XmlRes
import androidx.preference.PreferenceFragmentCompat

/**
 * Adds the preferences of an XML resource to a preference screen, kept in device-protected storage
 * where the app reads its settings (app.util2.PrefsUtils.getDefaultPrefs).
 */
object PreferenceInflater {
    @JvmStatic
    fun inflate(fragment: PreferenceFragmentCompat, @XmlRes res: Int) {
        // Must come before inflation, since preferences read their stored values as they are
        // added.
        fragment.preferenceManager.setStorageDeviceProtected()
        fragment.addPreferencesFromResource(res)
    }
}
