/*
 * Lets the user choose the suffix added to forum posts and stores the choice in default shared
 * preferences. key_post_suffix records which option is selected, and key_post_suffix_auto holds
 * the custom text, which defaults to the device model. onCreate reads both values, fills the UI
 * and checks the matching radio button, then attaches the radio group and save button handlers.
 * Choosing any option other than custom saves it and closes the screen at once. A model name
 * fetched from the server may replace the suffix text, and non-VIP users get every option
 * disabled.
 */
package net.evnotec.tools.bbs

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityCustomPostSuffixBinding
import resources.R
import resources.UserManager
import ui.handleResult
import util.getDefaultPrefs
import util.toast

@AndroidEntryPoint
class CustomPostSuffixActivity : Hilt_CustomPostSuffixActivity() {

    private val binding by lazy { ActivityCustomPostSuffixBinding.inflate(layoutInflater) }
    private val viewModel: CustomSuffixViewModel by viewModels()
    /**
     * Holds the suffix text shown and prefilled in the editor; onCreate loads it from
     * key_post_suffix_auto, and the server fetch may overwrite it.
     */
    private var customSuffix = ""

    private fun showModelName(defaultModelPrefix: String) {
        // An empty customSuffix falls back to the prefix; for example, customSuffix "" with model
        // "X1" shows "X1".
        val modelName = if (customSuffix.isEmpty()) defaultModelPrefix else customSuffix
        binding.deviceSuffix.text = getString(R.string.custom_postfix_auto_summary, modelName)
        binding.editSuffix.setText(customSuffix)
        // Places the cursor after the prefilled text.
        binding.editSuffix.setSelection(customSuffix.length)
    }

    private fun saveSuffix(suffix: String) {
        getDefaultPrefs().edit().putString(getString(R.string.key_post_suffix), suffix).apply()
        // Closes the screen right after saving, so a non-custom selection takes effect
        // immediately.
        finish()
    }

    private fun selectRadio(modelName: String) {
        // Maps a stored option key to its radio button; a value that matches no key checks
        // nothing.
        when (modelName) {
            getString(R.string.key_post_suffix_default) -> binding.suffixGroup.check(R.id.deviceSuffix)

            getString(R.string.key_post_suffix_second) -> binding.suffixGroup.check(R.id.defaultSuffix)

            getString(R.string.key_post_suffix_third) -> binding.suffixGroup.check(R.id.noSuffix)

            // Only the custom option reveals the editor and focuses it.
            getString(R.string.key_post_suffix_custom) -> {
                binding.suffixGroup.check(R.id.customSuffix)
                binding.customSuffixLayout.visibility = View.VISIBLE
                binding.editSuffix.requestFocus()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val defaultModelPrefix = android.os.Build.MODEL
        getDefaultPrefs().apply {

            // The trailing ?: covers a null stored value, so a missing entry always resolves to
            // the default option.
            val modelName = getString(
                getString(R.string.key_post_suffix),
                getString(R.string.key_post_suffix_default)
            ) ?: getString(R.string.key_post_suffix_default)

            customSuffix = getString(getString(R.string.key_post_suffix_auto), defaultModelPrefix)
                ?: defaultModelPrefix
            showModelName(defaultModelPrefix)
            // Runs before the checked-change listener is attached below, so restoring the saved
            // option does not save and finish the activity.
            selectRadio(modelName)

        }


        binding.suffixGroup.setOnCheckedChangeListener { radioGroup: RadioGroup, checkId: Int ->

            when (checkId) {
                R.id.deviceSuffix -> saveSuffix(getString(R.string.key_post_suffix_default))
                R.id.defaultSuffix -> saveSuffix(getString(R.string.key_post_suffix_second))
                R.id.noSuffix -> saveSuffix(getString(R.string.key_post_suffix_third))
                else -> {
                    // Any other id records only that the custom option is chosen; the text itself
                    // is stored separately when Save is pressed.
                    getDefaultPrefs().edit().putString(
                        getString(R.string.key_post_suffix),
                        getString(R.string.key_post_suffix_custom)
                    ).apply()
                    binding.customSuffixLayout.visibility = View.VISIBLE
                    binding.editSuffix.requestFocus()

                }
            }

        }

        binding.save.setOnClickListener {
            // This local shadows the field, and the trimmed text is read without updating it;
            // blank input shows a toast and keeps the screen open.
            val customSuffix = binding.editSuffix.text.toString().trim()

            if (customSuffix.isEmpty()) {
                toast(R.string.custom_postfix_error)
            } else {
                getDefaultPrefs().edit()
                    .putString(getString(R.string.key_post_suffix_auto), customSuffix).apply()
                finish()
            }


        }

        // 仅当后缀仍是本机型号时，才用服务端返回的型号名称替换
        lifecycleScope.launch {
            // firstOrNull takes only the first emission, and a flow that completes without
            // emitting passes null to handleResult.
            handleResult(viewModel.fetchModelName().firstOrNull(), onSuccess = {
                if (defaultModelPrefix == customSuffix) {
                    // For example, if the stored suffix equals Build.MODEL and the server returns
                    // an empty modelName, the suffix falls back to the model again.
                    customSuffix = it.modelName
                    if (customSuffix.isEmpty()) {
                        customSuffix = defaultModelPrefix
                    }
                    showModelName(defaultModelPrefix)
                }
            })
        }


        // Non-VIP users see a hint in place of the preview and cannot change any radio option,
        // though the Save button is left enabled.
        if (!UserManager.isVip()) {

            binding.previewText.setText(R.string.custom_postfix_vip_hint)
            binding.customSuffix.isEnabled = false
            binding.noSuffix.isEnabled = false
            binding.defaultSuffix.isEnabled = false
            binding.deviceSuffix.isEnabled = false

        }

    }
}
