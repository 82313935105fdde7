/*
 * Shows the settings screen: a preference fragment, plus a logout button that appears only for
 * signed-in users. The caller's login state travels as an int extra (0, 1 or 2) from intentFor,
 * through onCreate, into the fragment's arguments, and the fragment uses it to enable or disable
 * the VIP-only preferences. While the view model fetches news channels, a loading dialog is shown.
 * Whichever LiveData fires first closes the dialog and fills or hides the default-site list.
 */
package net.evnotec.tools.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.utils.BuildVersionUtils
import net.evnotec.tools.utils.getBlueToothName
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.network.bean.User

class SettingsActivity : DisplayHomeAsUpActivity() {

    private lateinit var model: SettingViewModel
    private val loadingDialog = LoadingDialog()

    companion object {
        fun intentFor(context: Context, user: User?): Intent {
            return Intent(context, SettingsActivity::class.java).apply {
                // Encodes the state: null user gives 0, a VIP user gives 2, and any other
                // signed-in user gives 1.
                putExtra("user_state", when {
                    user == null -> 0
                    user.isVip -> 2
                    else -> 1
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        model = ViewModelProvider(this).get(SettingViewModel::class.java)
        // A missing extra falls back to 0, so the screen then behaves as if no one is signed in.
        val userState = intent.getIntExtra("user_state", 0)

        // The reference is kept so the LiveData observers below can push channel data straight
        // into this fragment.
        val settingsFragment = SettingsFragment().apply {
            arguments = bundleOf("user_state" to userState)
        }
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content, settingsFragment, "")
            commit()
        }

        // States 1 and 2 both count as signed in, so any signed-in user can log out.
        if (userState > 0) {
            findViewById<View>(R.id.logout).setOnClickListener {
                showLogoutDialog()
            }
        } else {
            findViewById<View>(R.id.logout).visibility = View.GONE
        }

        model.newsChannels.observe(this, object : Observer<List<ToolsApi.NewsChannels>> {
            override fun onChanged(sites: List<ToolsApi.NewsChannels>) {
                loadingDialog.dismissDialog()
                settingsFragment.updateNewsChannels(sites)
            }
        })
        model.error.observe(this, object : Observer<String> {
            override fun onChanged(msg: String) {
                loadingDialog.dismissDialog()
                // On error the fragment gets an empty list, which hides the default-site
                // preference.
                settingsFragment.updateNewsChannels(emptyList())
            }
        })
        loadingDialog.create(this).show()
        model.requestSiteSource()
    }

    fun showLogoutDialog() {
        AppleThemeDialog(this)
                .setDialogTitle(R.string.dialog_message_logout)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    dialog.dismiss()
                    // The application context is passed because this activity finishes right
                    // after.
                    model.logout(applicationContext)
                    finish()
                }
                .setPositiveButtonTextColor(resources.getColor(R.color.colorRed))
                .setNegativeButton(android.R.string.cancel) { dialog, which ->
                    dialog.dismiss()
                }
                .show()
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // When isAtLeastN is true, these preferences are read and written in device-protected
            // storage.
            if (BuildVersionUtils.isAtLeastN()) {
                preferenceManager.setStorageDeviceProtected()
            }

            addPreferencesFromResource(R.xml.settings_preferences)

            val suffixEditPref = findPreference<EditTextPreference>(getString(R.string.pref_forum_custom_suffix_key))
            // Missing arguments give 0, so every VIP-only preference below starts disabled.
            val userState = arguments?.getInt("user_state") ?: 0
            val vip = userState == 2
            val suffixListPref = findPreference<ListPreference>(getString(R.string.pref_forum_publish_suffix_key))?.apply {
                isEnabled = vip
            }
            // The suffix is read once here and only sets the custom-suffix field's starting state;
            // after that, the change listener below keeps it in sync.
            val suffixValue = suffixListPref?.value
            // The custom-suffix field is enabled only when the newly chosen value is the custom
            // option, and returning true saves the choice.
            suffixListPref?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                suffixEditPref?.isEnabled = (newValue == getString(R.string.pref_forum_publish_suffix_custom))
                true
            }
            findPreference<SwitchPreference>(getString(R.string.pref_receive_push_key))?.apply {
                isEnabled = vip
                // The switch has already toggled when this runs, so isChecked being false means
                // push was just turned off.
                onPreferenceClickListener = Preference.OnPreferenceClickListener { preference ->
                    if (!isChecked) showClosePushDialog()
                    true
                }
            }
            suffixEditPref?.apply {
                isEnabled = (vip && TextUtils.equals(suffixValue, getString(R.string.pref_forum_publish_suffix_custom)))
                setDefaultValue(requireContext().getBlueToothName())
                // The summary shows the stored text, and the listener below updates it whenever
                // the text is edited.
                summary = text
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                    summary = newValue.toString()
                    true
                }
            }
            findPreference<Preference>(getString(R.string.pref_forum_hide_from_source_key))?.apply {
                isEnabled = vip
            }
        }

        fun showClosePushDialog() {
            // The reminder appears only while this flag is false, and the dialog gets the same key
            // through setPrefsKey.
            if (!SharedPreferencesUtils.getPrefBoolean(requireContext(), R.string.pref_alert_close_push_key, false)) {
                AppleThemeDialog(requireContext())
                        .setDialogTitle("提醒")
                        .setMessage1(R.string.message_receive_push)
                        .setPrefsKey(getString(R.string.pref_alert_close_push_key))
                        .setPositiveButton(android.R.string.ok) { dialog, which ->
                            dialog.dismiss()
                        }
                        .show()
            }
        }

        fun updateNewsChannels(sites: List<ToolsApi.NewsChannels>) {
            findPreference<ListPreference>(getString(R.string.pref_default_site_key))?.apply {
                // With no channels the preference is hidden and is not filled.
                if (sites.isEmpty()) {
                    isVisible = false
                    return@apply
                }
                // The first channel's ch becomes the default, and entries and entryValues are
                // built by index, so the name and ch of each channel stay paired.
                setDefaultValue(sites[0].ch)
                entries = Array(sites.size) { index ->
                    sites[index].name as CharSequence
                }
                entryValues = Array(sites.size) { index ->
                    sites[index].ch as CharSequence
                }
            }
        }
    }
}
