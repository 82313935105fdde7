package app.ui

import androidx.annotation.XmlRes
import androidx.preference.PreferenceFragmentCompat

/** Adds the preferences of an XML resource to a preference screen. */
object PreferenceInflater {
    @JvmStatic
    fun inflate(fragment: PreferenceFragmentCompat, @XmlRes res: Int) {
        fragment.addPreferencesFromResource(res)
    }
}
