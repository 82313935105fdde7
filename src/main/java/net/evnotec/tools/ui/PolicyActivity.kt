/*
 * Shows the policy consent screen. The disagreeText and titleText views open the privacy policy
 * and the user agreement in WebActivity. Tapping agreeText initializes the SDK services, closes
 * this screen and starts HomeActivity. Tapping contentText only closes the screen, so nothing is
 * initialized.
 */
package net.evnotec.tools.ui

import android.content.Intent
import android.os.Bundle
import app.ui.StatusBarHelper
import net.evnotec.tools.SdkInitializer
import net.evnotec.tools.databinding.ActivityPolicyBinding
import resources.ColorIds
import resources.ResourceIds3

class PolicyActivity : DefaultStatusBarActivity() {

    /**
     * Inflated lazily on first access, which happens at setContentView in onCreate.
     */
    val binding by lazy {
        ActivityPolicyBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusBarHelper.setStatusBarColor(this, getColor(ColorIds.theme_color), 0)
        binding.disagreeText.setOnClickListener {
            startActivity(
                WebActivity.createIntent(
                    this,
                    "https://app-vendor.example/agreement/tools/privacy260203.html",
                    getString(ResourceIds3.privacy_policy_info)
                )
            )
        }
        binding.titleText.setOnClickListener {
            startActivity(
                WebActivity.createIntent(
                    this,
                    "https://app-vendor.example/agreement/tools/agreement.html",
                    getString(ResourceIds3.agreement_info)
                )
            )
        }

        binding.agreeText.setOnClickListener {
            // Services start only after the user agrees, and before the home screen opens.
            SdkInitializer.initServices(this)
            finish()
            startActivity(
                Intent(this, HomeActivity::class.java)
            )
        }
        binding.contentText.setOnClickListener {
            finish()
        }
    }
}
