/*
 * Shows a preference screen with the user's header and a settings entry, loading the user through
 * UserViewModel.fetchUser and rebinding both whenever a result arrives. Login runs through an
 * activity-result launcher, and a successful result reloads the user. onResume rebinds with null
 * when TokenManager has no token, and fetches only while loggedIn is false. A dark-mode switch is
 * kept only when AccessibilityHelper reports enabled, and changing it may open a confirmation
 * dialog.
 */
package net.evnotec.tools.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import dagger.hilt.android.AndroidEntryPoint
import datepicker.CustomDialog
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import app.ui.PreferenceInflater
import app.ui.findPreferenceByResource
import extensions.handleFragmentHttpResult
import net.evnotec.tools.network.bean.User
import net.evnotec.tools.ui.login.LoginActivity
import net.evnotec.tools.ui.weight.UserHeaderPreference
import net.evnotec.tools.user.SettingsActivity
import resources.R
import resources.TokenManager
import app.util2.AccessibilityHelper

@AndroidEntryPoint
class UserFragment : Hilt_UserFragment() {
    /**
     * Set only by bindUser; onResume reads it to avoid refetching a user that is already bound.
     */
    private var loggedIn = false
    private val viewModel: UserViewModel by viewModels()

    /**
     * Must be registered before the fragment reaches STARTED, hence a property initializer; only
     * RESULT_OK triggers a reload.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> if (result.resultCode == Activity.RESULT_OK) loadUser() }

    private fun bindUser(user: User?) {
        loggedIn = user != null
        val header = findPreferenceByResource<UserHeaderPreference>(R.string.key_user_info)
        header?.apply {
            // The listener is replaced on every bind so the click handler captures the current
            // user, or null.
            if (user == null) toggleLoadingState() else bindUser(user)
            setOnPreferenceClickListener { onUserHeaderClick(user, it) }
        }
        // Rebuilt on each bind so the settings screen gets the same user as the header.
        findPreference<Preference>("user_settings")?.intent = SettingsActivity.intentFor(requireContext(), user)
    }

    private fun onUserHeaderClick(user: User?, preference: Preference): Boolean {
        val intent = if (user == null) Intent(preference.context, LoginActivity::class.java)
        else Intent(preference.context, UserCenterActivity::class.java)
        // Only the login path needs a result back, so only it goes through the launcher; returning
        // true marks the click handled.
        if (user == null) {
            loginLauncher.launch(intent)
        } else {
            requireContext().startActivity(intent)
        }
        return true
    }

    private fun loadUser() {
        lifecycleScope.launch {
            // Only the first emission is used; an empty flow gives null, which is passed on to
            // handleFragmentHttpResult.
            val result = viewModel.fetchUser().firstOrNull()
            handleFragmentHttpResult(
                result,
                showError = false,
                onSuccess = { bindUser(it) },
                onError = { _, _ -> bindUser(null) }
            )
        }
    }

    private fun navigateHome() {
        val intent = Intent(requireContext(), HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        requireActivity().finish()
        startActivity(intent)
    }

    private fun showLogoutDialog(isDark: Boolean) {
        CustomDialog(requireContext())
            .setTitleResource(R.string.user_darkMode_confirm)
            .setPositiveButton(android.R.string.ok) { d, _ ->
                d.dismiss()
                navigateHome()
            }
            .setNegativeButton(android.R.string.cancel) { d, _ ->
                d.dismiss()
                // Restores the switch to the opposite of the requested value, e.g. turning it on
                // and cancelling sets it back to unchecked.
                findPreference<SwitchPreference>(getString(R.string.key_user_darkMode))?.isChecked = !isDark
            }
            .show()
    }

    private fun confirmDarkModeChange(isDark: Boolean) {
        if (!AccessibilityHelper.isAccessibilityEnabled()) return
        val currentNightMode = AppCompatDelegate.getDefaultNightMode()
        // Only MODE_NIGHT_YES counts as dark: isDark true with MODE_NIGHT_NO asks, while isDark
        // false with MODE_NIGHT_FOLLOW_SYSTEM does not.
        val needConfirm = (isDark && currentNightMode != AppCompatDelegate.MODE_NIGHT_YES) ||
                (!isDark && currentNightMode == AppCompatDelegate.MODE_NIGHT_YES)
        if (needConfirm) showLogoutDialog(isDark)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        PreferenceInflater.inflate(this, R.xml.user_preferences)
        val darkModeSwitch = findPreferenceByResource<SwitchPreference>(R.string.key_user_darkMode)
        darkModeSwitch?.let {
            if (AccessibilityHelper.isAccessibilityEnabled()) {
                it.setOnPreferenceChangeListener { _, newValue ->
                    if (newValue is Boolean) confirmDarkModeChange(newValue)
                    // Always accepts the change, so the new value is stored first and the dialog's
                    // cancel button is what reverts it.
                    true
                }
            } else {
                preferenceScreen.removePreference(it)
            }
        }
        loadUser()
    }

    override fun onResume() {
        super.onResume()
        val token = TokenManager.getInstance().getToken()
        // A missing or empty token clears the header even if loggedIn was true.
        if (token.isNullOrEmpty()) {
            bindUser(null)
        } else if (!loggedIn) {
            loadUser()
        }
    }
}
