/*
 * Shows an about screen that puts the app name with a fixed version line under it and makes the
 * license, privacy and contact rows each open a fixed web page through openUrl.
 */
package net.evnotec.tools

import android.os.Bundle
import net.evnotec.tools.databinding.ActivityAboutBinding

class AboutActivity : DisplayHomeAsUpActivity() {
    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The newline puts the version text on its own line below the app name.
        binding.nameAndVersion.text = getString(R.string.app_name) + "\n版本 2.0.0"
        binding.license.setOnClickListener { openUrl(this, "https://vendor.example/agreement/tools/license.htm") }
        binding.policy.setOnClickListener { openUrl(this, "https://vendor.example/agreement/tools/privacy.htm") }
        binding.concatUs.setOnClickListener { openUrl(this, "https://forum.vendor.example/topic/100") }
    }
}
