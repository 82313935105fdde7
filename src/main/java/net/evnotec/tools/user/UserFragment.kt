/*
 * Preference screen with the user header and the app settings. onCreatePreferences loads the XML
 * preferences and wires UserViewModel's user and error LiveData to the header. Each onResume asks
 * the model for the user and shows a loading dialog, which the next emission of either LiveData
 * dismisses. Turning the dark-theme switch on or off asks for a restart, and cancelling that
 * dialog sets the switch back.
 */
package net.evnotec.tools.user

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import net.evnotec.tools.HomeActivity
import net.evnotec.tools.R
import net.evnotec.tools.utils.BuildVersionUtils
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.UserHeaderPreference
import net.evnotec.tools.vo.User

/**
 * Shows the user's profile header and the app preferences.
 */
class UserFragment : PreferenceFragmentCompat() {

    private lateinit var model: UserViewModel
    private var prefs: SharedPreferences? = null

    val loadingDialog = LoadingDialog()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        if (BuildVersionUtils.isAtLeastN()) {
            // On N and above the preferences are kept in device-protected storage.
            preferenceManager.setStorageDeviceProtected()
        }
        addPreferencesFromResource(R.xml.user_preferences)

        // Only Q and above keep the dark-theme switch and listen for its changes. Below Q the
        // switch is removed from the screen.
        if (BuildVersionUtils.isAtLeastQ()) {
            prefs = SharedPreferencesUtils.getSharedPreferences(requireContext())
            prefs?.registerOnSharedPreferenceChangeListener(preferenceChangedListener)
        } else {
            val preference = findPreference<SwitchPreference>(getString(R.string.pref_dark_theme_key))
                ?: return
            preferenceScreen.removePreference(preference)
        }

        model = ViewModelProvider(this).get(UserViewModel::class.java)
        // Both observers dismiss the loading dialog. An empty error message dismisses it without a
        // toast.
        model.error.observe(this) {
            loadingDialog.dismissDialog()
            if (it.isNotEmpty()) ToastUtils.showShortToast(requireContext(), it)
        }
        model.user.observe(this) {
            loadingDialog.dismissDialog()
            bindUser(it)
        }

        val settingsPreference = findPreference<Preference>(getString(R.string.pref_settings_key))
        settingsPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            requireContext().run {
                // Passes whatever user the model currently holds, which may be null. Returning
                // true marks the click as handled.
                startActivity(SettingsActivity.intentFor(this, model.user.value))
            }
            true
        }
    }

    fun bindUser(user: User?) {
        (findPreference<UserHeaderPreference>(getString(R.string.pref_user_login_key)))?.bindUser(user)
    }

    override fun onResume() {
        super.onResume()
        model.getUser()
        loadingDialog.create(requireContext()).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // prefs is only set on Q and above, so below Q there is no listener to remove.
        prefs?.unregisterOnSharedPreferenceChangeListener(preferenceChangedListener)
    }

    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly. Only changes to
     * the dark-theme key are acted on.
     */
    private val preferenceChangedListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            if (TextUtils.equals(key, getString(R.string.pref_dark_theme_key))) {
                val isDark = sharedPreferences.getBoolean(key, false)
                switchTheme(isDark)
            }
        }

    /**
     * The restart dialog appears only when the requested theme differs from the current default
     * night mode. For example, isDark true with MODE_NIGHT_FOLLOW_SYSTEM prompts, and isDark false
     * with MODE_NIGHT_YES prompts. isDark false with MODE_NIGHT_FOLLOW_SYSTEM does not prompt.
     */
    fun switchTheme(isDark: Boolean) {
        if (!BuildVersionUtils.isAtLeastQ()) return
        val nightMode = AppCompatDelegate.getDefaultNightMode()
        if ((isDark && nightMode != AppCompatDelegate.MODE_NIGHT_YES) || (!isDark && nightMode == AppCompatDelegate.MODE_NIGHT_YES)) {
            showRestartAppDialog(isDark)
        }
    }

    fun showRestartAppDialog(isDark: Boolean) {
        AppleThemeDialog(requireContext())
            .setDialogTitle(R.string.dialog_message_effective_after_restart_app)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                restartApp()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                val preference = findPreference<SwitchPreference>(getString(R.string.pref_dark_theme_key))
                // Setting the old value back writes the key again and calls switchTheme with the
                // opposite value. That value matches the current mode, so no second dialog
                // appears.
                preference?.isChecked = !isDark
            }
            .show()

    }

    fun restartApp() {
        val intent = Intent(requireContext(), HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        requireActivity().finish()
        startActivity(intent)
    }
}
