/*
 * Shows text received through Intent.EXTRA_TEXT in an editable field, with copy and share buttons
 * that are enabled only while the field is non-empty. The text watcher keeps both buttons in step
 * with edits. It is attached in onResume and removed in onPause, so it reacts only between those
 * calls.
 */
package net.evnotec.tools.vision

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import net.evnotec.tools.databinding.ActivityOcrTextResultBinding
import net.evnotec.tools.ui.DisplayHomeAsUpActivity
import app.util2.ToastUtils
import ui.SimpleTextWatcher

/**
 * 光学字符识别（OCR）结果展示活动
 */
class OCRTextResultActivity : DisplayHomeAsUpActivity() {

    /**
     * Lazy, so inflation happens on first use, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ActivityOcrTextResultBinding.inflate(layoutInflater) }

    private val textWatcher = object : SimpleTextWatcher() {

        override fun afterTextChanged(s: Editable?) {
            binding.firstButton.isEnabled = binding.editText.editableText.isNotEmpty()
            binding.secondButton.isEnabled = binding.editText.editableText.isNotEmpty()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A missing extra becomes an empty string, which leaves both buttons disabled.
        val text = intent.getStringExtra(Intent.EXTRA_TEXT) ?: ""
        binding.editText.setText(text)
        binding.firstButton.setOnClickListener { onCopyClick(it) }
        binding.secondButton.setOnClickListener { onShareClick(it) }
        // Needed because setText runs before onResume adds the watcher, so the watcher never sees
        // the initial text.
        binding.firstButton.isEnabled = binding.editText.editableText.isNotEmpty()
        binding.secondButton.isEnabled = binding.editText.editableText.isNotEmpty()
    }

    override fun onPause() {
        super.onPause()
        binding.editText.removeTextChangedListener(textWatcher)
    }

    override fun onResume() {
        super.onResume()
        binding.editText.addTextChangedListener(textWatcher)
    }

    private fun onCopyClick(v: View) {
        // Copies the current, possibly edited, field contents rather than the original extra.
        ToastUtils.copyText(this, binding.editText.editableText, true)
    }

    private fun onShareClick(v: View) {
        ToastUtils.shareText(this, binding.editText.editableText)
    }
}
