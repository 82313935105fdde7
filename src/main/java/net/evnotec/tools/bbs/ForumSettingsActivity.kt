/*
 * Hosts a preference screen whose contents depend on a forum id carried in the intent.
 * createIntent stores the id under KEY_FORUM_ID, and onCreate copies it into the fragment's
 * arguments before placing the fragment. The fragment inflates the XML for "evnotec" or "zd",
 * enables one "zd" item only for VIP users, and wires the blacklist entry to open
 * BlacklistManagerActivity with the same id. Each time it resumes it recomputes the user-agent
 * summary.
 */
package net.evnotec.tools.bbs

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.R
import resources.UserManager
import app.ui.PreferenceInflater
import app.ui.findPreferenceByResource
import app.util2.PrefsUtils

/**
 * 论坛设置 Activity
 */
@AndroidEntryPoint
class ForumSettingsActivity : Hilt_ForumSettingsActivity() {

    companion object {
        /**
         * The same key serves as the intent extra and the fragment argument, so both ends always
         * agree.
         */
        private const val KEY_FORUM_ID = "_forum_id"

        fun createIntent(context: Context, forumId: String): Intent {
            return Intent(context, ForumSettingsActivity::class.java).apply {
                putExtra(KEY_FORUM_ID, forumId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, ForumSettingsFragment().apply {
                // getStringExtra returns null when the extra is missing, and that null reaches the
                // fragment unchanged.
                arguments = bundleOf(KEY_FORUM_ID to intent.getStringExtra(KEY_FORUM_ID))
            })
            .commit()
    }

    /**
     * 论坛设置 Fragment
     */
    class ForumSettingsFragment : PreferenceFragmentCompat() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            val forumId = arguments?.getString(KEY_FORUM_ID)

            // Any id other than "evnotec" or "zd", including null, inflates no preference XML, so
            // the lookups below find nothing.
            when (forumId) {
                "evnotec" -> {
                    // EvnoTec 论坛设置
                    PreferenceInflater.inflate(this, R.xml.preferences_evnotec)
                }
                "zd" -> {
                    // ZD 论坛设置
                    PreferenceInflater.inflate(this, R.xml.preferences_zd)

                    // 根据 SVIP 状态设置对应设置项是否可用
                    updateSvipPreference(UserManager.isVip())
                }
            }

            // 黑名单管理
            findPreferenceByResource<Preference>(R.string.key_manage_blacklist)?.setOnPreferenceClickListener {
                // 打开黑名单管理界面
                val context = requireContext()
                // forumId is passed as it arrived, possibly null; this listener exists only if the
                // inflated XML contains the blacklist preference.
                startActivity(BlacklistManagerActivity.createIntent(context, forumId))
                true
            }
        }

        /**
         * Recomputing on resume makes a user-agent choice changed on another screen show up on
         * return.
         */
        override fun onResume() {
            super.onResume()
            // 更新偏好设置的摘要显示
            updatePreferenceSummaries()
        }

        /**
         * 更新偏好设置摘要
         */
        private fun updatePreferenceSummaries() {
            // 更新 UA 设置项的摘要
            val customUaPreference = findPreferenceByResource<Preference>(R.string.key_user_agent)
            customUaPreference?.let {
                // The stored type, defaulting to ua_default, is compared in order with the PC,
                // Android, iOS and custom strings. Android uses its own label as the summary,
                // custom shows the saved string or Build.MODEL when none is saved, and the default
                // or any unmatched value leaves the summary untouched.
                val sp = PrefsUtils.getDefaultPrefs(requireContext())
                val ua = sp.getString(getString(R.string.key_user_agent_type), getString(R.string.ua_default))
                if (ua == getString(R.string.ua_pc)) {
                    it.summary = getString(R.string.ua_pc_summary)
                } else if (ua == getString(R.string.ua_android)) {
                    it.summary = getString(R.string.ua_android)
                } else if (ua == getString(R.string.ua_ios)) {
                    it.summary = getString(R.string.ua_ios_summary)
                } else if (ua == getString(R.string.ua_custom)) {
                    it.summary = sp.getString(getString(R.string.key_custom_user_agent),Build.MODEL)
                }
            }
        }

        /**
         * 根据 SVIP 状态更新偏好设置
         */
        private fun updateSvipPreference(isSvip: Boolean) {
            // 根据 SVIP 状态设置对应设置项是否可用
            val epornerPreference = findPreference<Preference>(getString(R.string.key_eporner_domain))
            // Reached only for "zd"; the safe call skips when the XML lacks this key, otherwise
            // the item is enabled exactly when isVip is true.
            epornerPreference?.isEnabled = isSvip
        }
    }
}
