/*
 * Looks up where a phone number is registered. The search action on the keyboard or the confirm
 * button calls search, which shows the loading dialog and passes the text to queryLocation. Both
 * locationResult and errorMessage lead to showResult, which closes the dialog and puts the text in
 * hintView. The view model's ipResult is not observed here.
 */
package net.evnotec.tools.misc

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.dialog.LoadingDialog
import app.dialog.createLoadingDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityLocationPhoneBinding

/**
 * 查询手机号码归属地
 *
 */
@AndroidEntryPoint
class PhoneLocationActivity : Hilt_PhoneLocationActivity() {
    private val binding by lazy { ActivityLocationPhoneBinding.inflate(layoutInflater) }
    private val viewModel: LocationSearchViewModel by viewModels()
    private lateinit var loadingDialog: LoadingDialog

    /**
     * hideSoftInputFromWindow returns false when there was nothing to hide, and then the receiver
     * is not called, so the action runs at once; otherwise it runs when the input method reports
     * back.
     */
    private fun hideKeyboardThen(action: Runnable) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val handler = Handler()
        if (!imm.hideSoftInputFromWindow(binding.phoneEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS,
                object : ResultReceiver(handler) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        action.run()
                    }
                })) action.run()
    }

    private fun search() {
        // Clearing focus moves it off the field while the dialog is shown.
        binding.phoneEditText.clearFocus()
        loadingDialog.show()
        viewModel.queryLocation(binding.phoneEditText.editableText.toString())
    }

    private fun showResult(msg: String) {
        // After the dialog closes, waits 300 ms, sets the text and moves accessibility focus to
        // hintView so a screen reader reads the result.
        lifecycleScope.launch {
            loadingDialog.dismiss()
            delay(300)
            binding.hintView.text = msg
            binding.hintView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The dialog is created before any listener is set, so search never reads the lateinit
        // property before it is assigned.
        loadingDialog = createLoadingDialog(this)
        viewModel.locationResult.observe(this) {
            showResult(it)
        }
        viewModel.errorMessage.observe(this) {
            showResult(it)
        }
        binding.phoneEditText.requestFocus()
        binding.phoneEditText.setOnEditorActionListener { _, actionId: Int, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    hideKeyboardThen { search() }

                }
            }
            // Returning false marks the action as not handled, so the editor still runs its
            // default handling.
            false
        }
        binding.confirmButton.setOnClickListener {
            search()
        }
    }
}
