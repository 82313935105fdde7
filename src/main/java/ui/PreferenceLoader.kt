package ui

import androidx.annotation.XmlRes
import androidx.preference.PreferenceFragmentCompat

/** Fills a preference screen from its XML resource. */
object PreferenceLoader {
    @JvmStatic
    fun load(fragment: PreferenceFragmentCompat, @XmlRes preferencesRes: Int) {
        fragment.setPreferencesFromResource(preferencesRes, null)
    }
}
