/*
 * Fills a preference fragment from an XML resource by passing both straight to
 * PreferenceInflater.inflate, adding nothing of its own.
 */
package ui

import androidx.annotation.XmlRes
import androidx.preference.PreferenceFragmentCompat
import app.ui.PreferenceInflater

/** Fills a preference screen from its XML resource: app.ui.PreferenceInflater's job under another name. */
object PreferenceLoader {
    @JvmStatic
    fun load(fragment: PreferenceFragmentCompat, @XmlRes preferencesRes: Int) {
        PreferenceInflater.inflate(fragment, preferencesRes)
    }
}
