/*
 * Shows the license and privacy links and records whether the user accepts them. Tapping ok stores
 * true under the policy preference key and finishes only this screen. Cancel hands off to
 * ActivityUtils.finishAll and leaves the preference unset.
 */
package net.evnotec.tools

import android.os.Bundle
import androidx.core.content.edit
import net.evnotec.tools.databinding.ActivityPolicyBinding
import net.evnotec.tools.utils.ActivityUtils
import net.evnotec.tools.utils.SharedPreferencesUtils

class PolicyActivity : DefaultStatusActivity() {

    /**
     * Inflated on first access, which happens in onCreate before setContentView needs the root.
     */
    val binding: ActivityPolicyBinding by lazy {
        ActivityPolicyBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.agreement.setOnClickListener {
            openUrl(this, "https://app.example/agreement/tools/license.htm")
        }
        binding.policy.setOnClickListener {
            openUrl(this, "https://app.example/agreement/tools/privacy.htm")
        }
        binding.cancel.setOnClickListener {
            ActivityUtils.finishAll()
        }
        binding.ok.setOnClickListener {
            // With its default arguments, the core-ktx edit helper applies the change
            // asynchronously instead of committing it.
            SharedPreferencesUtils.getSharedPreferences(this@PolicyActivity).edit {
                putBoolean(
                    getString(R.string.pref_policy_key), true
                )
            }
            finish()
        }
    }
}
