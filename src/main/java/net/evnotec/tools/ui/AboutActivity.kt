/*
 * Shows the app's about screen: it fills in a version line and wires each text row to one action.
 * The rows open the user agreement or privacy policy in WebActivity, the log center, a feedback
 * topic composer, the site from openIcpRecord through IntentHelper, or the phone dialer. onCreate
 * sets the content view from the lazily inflated binding before it touches any row.
 */
package net.evnotec.tools.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import net.evnotec.tools.bbs.evnotec.PublishEvnotecTopicActivity
import net.evnotec.tools.databinding.ActivityAbountBinding

import resources.IntentHelper
import resources.ResourceIds3

class AboutActivity : DisplayHomeAsUpActivity() {
    private val binding by lazy { ActivityAbountBinding.inflate(layoutInflater) }

    private fun openUserAgreement(view: View?) {
        // The title passed to WebActivity is the row's own displayed text, so changing the row
        // label also changes the page title.
        startActivity(
            WebActivity.createIntent(
                this,
                "https://vendor.example/agreement/tools/agreement.html",
                binding.firstText.text.toString()
            )
        )
    }

    private fun openPrivacyPolicy(view: View?) {
        startActivity(
            WebActivity.createIntent(
                this,
                "https://vendor.example/agreement/tools/privacy260203.html",
                binding.sixthText.text.toString()
            )
        )
    }

    private fun openLogCenter(view: View?) {
        startActivity(Intent(this, LogCenterActivity::class.java))
    }

    private fun openFeedback(view: View?) {
        // Only the topic title is pre-filled; the user writes the rest in the composer.
        startActivity(
            PublishEvnotecTopicActivity.IntentFactory.createIntent(
                this,
                title = "问题反馈"
            )
        )
    }

    private fun openIcpRecord(view: View?) {
        IntentHelper.openUrl(this, "https://beian.miit.gov.cn/#/Integrated/index")
    }

    private fun dialHotline(view: View?) {
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call and needs
        // no call permission.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = android.net.Uri.parse("tel:4000000000")
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The version line is the format resource filled with the app name and a fixed version
        // string, which is not read from the installed package.
        binding.fifthText.text = getString(
            ResourceIds3.my_about_version_text,
            getString(ResourceIds3.app_name),
            "3.3.1"
        )
        binding.firstText.setOnClickListener { openUserAgreement(it) }
        binding.sixthText.setOnClickListener { openPrivacyPolicy(it) }
        binding.fourthText.setOnClickListener { openLogCenter(it) }
        binding.seventhText.setOnClickListener { openFeedback(it) }
        binding.secondText.setOnClickListener { openIcpRecord(it) }
        binding.thirdText.setOnClickListener { dialHotline(it) }
    }
}
