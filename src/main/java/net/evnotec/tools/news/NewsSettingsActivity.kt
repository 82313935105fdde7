/*
 * Hosts a preference screen whose default-site list is filled from the channels passed in the
 * intent. onCreate always installs a fresh fragment built from the intent extra, or from an empty
 * list when the extra is missing. The fragment fills the list preference from that list in
 * onCreatePreferences.
 */
package net.evnotec.tools.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.network.ToolsApi.NewsChannels

class NewsSettingsActivity : DisplayHomeAsUpActivity() {

    companion object {
        fun intentFor(context: Context, sites: ArrayList<NewsChannels>): Intent {
            val intent = Intent(context, NewsSettingsActivity::class.java)
            intent.putParcelableArrayListExtra("sites", sites)
            return intent
        }
    }

    /**
     * Takes the channels through the constructor; a system-recreated fragment gets an empty
     * list and the activity replaces it on every onCreate.
     */
    open class NewsSettingsFragment(val sites: List<NewsChannels>) : PreferenceFragmentCompat() {

        constructor() : this(emptyList())

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Preferences go to device-protected storage, so they can be read before the user
            // first unlocks the device.
            preferenceManager.setStorageDeviceProtected()
            addPreferencesFromResource(R.xml.news_settings_preferences)
            val sitePrefs = findPreference<ListPreference>(getString(R.string.pref_default_site_key))
            sitePrefs?.run {
                // With no channels the preference is hidden, and the rest of onCreatePreferences
                // is skipped because run's block is inline and return leaves the method.
                if (sites.isEmpty()) {
                    isVisible = false
                    return
                }
                // Entries show the channel names and entry values store the ch codes at matching
                // indices, and the first channel becomes the default.
                setDefaultValue(sites[0].ch)
                entries = Array(sites.size) {
                    sites[it].name
                }
                entryValues = Array(sites.size) {
                    sites[it].ch
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().replace(
            android.R.id.content,
            NewsSettingsFragment(intent.getParcelableArrayListExtra<NewsChannels>("sites") ?: emptyList())
        ).commit()
    }
}
