/*
 * Looks up a preference using the key string stored in a string resource.
 */
package app.ui

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

fun <T : Preference> PreferenceFragmentCompat.findPreferenceByResource(resId: Int) =
    findPreference<T>(getString(resId))
