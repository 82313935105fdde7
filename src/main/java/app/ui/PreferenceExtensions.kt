package app.ui

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

/**
 * Looks up the preference whose key is the resource string's text.
 */
fun PreferenceFragmentCompat.findPreferenceByResource(resId: Int) =
    findPreference<Preference>(getString(resId))
