package app.ui

import androidx.annotation.XmlRes
import androidx.preference.PreferenceFragmentCompat

/**
 * Fills a preference screen from an XML resource (added to whatever the screen already holds).
 */
object PreferenceInflater {
    fun inflate(fragment: PreferenceFragmentCompat, @XmlRes xmlRes: Int) {
        fragment.addPreferencesFromResource(xmlRes)
    }
}
