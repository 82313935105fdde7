/*
 * Looks up details for an IP address. Input filtering keeps the typed text in a dotted IPv4 shape.
 * Each search shows a loading dialog and calls LocationSearchViewModel.queryIp, and both ipResult
 * and errorMessage flow back into showResult. The keyboard search action first hides the soft
 * keyboard.
 */
package net.evnotec.tools.misc

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.text.InputFilter
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityLocationSearchBinding
import app.dialog.LoadingDialog
import app.dialog.createLoadingDialog
import resources.ResourceIds3

/**
 * 查询ip的详细信息
 */
@AndroidEntryPoint
class IpAddrSearchActivity : Hilt_IpAddrSearchActivity() {

    lateinit var binding: ActivityLocationSearchBinding
    lateinit var loadingDialog: LoadingDialog

    private val viewModel by viewModels<LocationSearchViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocationSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadingDialog = createLoadingDialog(this)

        // Results and errors are shown the same way, and each also dismisses the dialog opened by
        // performSearch.
        viewModel.ipResult.observe(this) { showResult(it) }
        viewModel.errorMessage.observe(this) { showResult(it) }

        with(binding) {
            queryEditText.setHint(ResourceIds3.hint_ip)
            queryEditText.requestFocus()
            queryEditText.setOnEditorActionListener(::onEditorAction)
            searchButton.setOnClickListener(::onSearchClick)
            queryEditText.filters = arrayOf(InputFilter { source, start, end, spanned, dstart, dend ->
                filterIpInput(source, start, end, spanned, dstart, dend)
            })
        }
    }

    private fun onEditorAction(textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboardThen { performSearchAction() }
        }
        return false
    }

    private fun performSearchAction() {
        performSearch()
    }

    private fun onSearchClick(view: View) {
        performSearch()
    }

    /**
     * Returning null keeps the typed characters and returning an empty string drops them. For a
     * deletion the source is empty, so dropping it still deletes.
     */
    private fun filterIpInput(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // The new characters are checked as if they were appended after the current text, wherever
        // the cursor is.
        val destStr = dest.toString() + source.toString()
        // Trailing empty parts are dropped, so "10.0." gives two parts and a dot can follow a full
        // part.
        val array = destStr.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()

        if (array.size > 4) { // 不能超过4段
            return ""
        }

        if (source.isEmpty()) {
            return ""
        }

        for (s in array) {
            if (s != "") { // 连续两个.如 1.1.1..1
                if (s.length > 3 || !Regex("\\d*").matches(s) || s.toInt() > 255) {
                    return ""
                }
            }
        }
        return null
    }

    private fun performSearch() {
        binding.queryEditText.clearFocus()
        loadingDialog.show()
        viewModel.queryIp(binding.queryEditText.editableText.toString())
    }

    private fun hideKeyboardThen(action: Runnable) {
        val inputManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When this returns false the action runs here directly; otherwise RunnableResultReceiver
        // runs it once the input method replies.
        if (!inputManager.hideSoftInputFromWindow(
                binding.queryEditText.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS,
                RunnableResultReceiver(action, Handler())
            )
        ) {
            action.run()
        }
    }

    private class RunnableResultReceiver(
        private val action: Runnable, handler: Handler
    ) :
        ResultReceiver(handler) {

        /**
         * Runs the action for any result code.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            action.run()
        }
    }

    /**
     * Runs in lifecycleScope, so a pending update is dropped if the activity is destroyed. After a
     * 300 ms pause, blank text is replaced by the no-result message and accessibility focus moves
     * to the result.
     */
    fun showResult(msg: String) {
        lifecycleScope.launch {
            loadingDialog.dismiss()
            delay(300L)
            binding.resultView.text = msg.ifBlank { "无结果" }
            binding.resultView.performAccessibilityAction(
                AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null
            )
        }
    }
}
