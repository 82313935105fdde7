/*
 * Shows a single text editing screen and returns the edited text to its caller. A caller builds
 * the launch Intent with createIntent. onCreate reads those extras back to fill the title, the
 * help text, the starting content and an optional length limit. Pressing save returns RESULT_OK
 * with the content under Intent.EXTRA_TEXT. The back avatar only finishes, so the caller gets no
 * result data. Each edit re-checks the content against the starting text to enable or disable
 * save.
 */
package net.evnotec.tools.bbs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import androidx.core.view.isVisible
import net.evnotec.tools.databinding.ActivityEditContentBinding
import net.evnotec.tools.ui.DefaultStatusBarActivity
import ui.SimpleTextWatcher

class EditContentActivity : DefaultStatusBarActivity() {
    companion object {
        /**
         * @param context 上下文
         * @param title 标题
         * @param text 编辑输入框中的默认文字
         * @param helpText null 或空字符串时将不显示帮助文字
         * @param maxInputLength 最大输入长度
         */
        fun createIntent(
            context: Context,
            title: String,
            text: String? = null,
            helpText: String? = null,
            maxInputLength: Int = 0
        ): Intent {
            // The extra keys written here must match the keys onCreate reads back. A
            // maxInputLength of 0 or less means no length limit is applied.
            return Intent(context, EditContentActivity::class.java)
                .putExtra(Intent.EXTRA_TITLE, title)
                .putExtra(Intent.EXTRA_TEXT, text)
                .putExtra("help_text", helpText)
                .putExtra("max_input_length", maxInputLength)
        }
    }

    private val binding: ActivityEditContentBinding by lazy {
        ActivityEditContentBinding.inflate(layoutInflater)
    }


    /**
     * onCreate
     *
     * 当activity第一次被创建的时候被系统回调。
     *
     * @param savedInstanceState Bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        //初始化内容
        val title = intent.getStringExtra(Intent.EXTRA_TITLE)
        binding.title.text = title
        setTitle(title)
        //返回键
        binding.avatar.setOnClickListener { finish() }

        //保存
        binding.save.setOnClickListener {
            val text = binding.editContent.editableText.toString()
            val intent = Intent().putExtra(Intent.EXTRA_TEXT, text)
            // Only the save path sets a result, so a caller sees RESULT_OK only after the user
            // presses save.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        val helpText = intent.getStringExtra("help_text")
        if (helpText.isNullOrEmpty()) {
            binding.hintText.isVisible = false
        } else {
            binding.hintText.text = helpText
        }

        //内容输入
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)
        // The text is set before the watcher is added below, so this initial fill does not trigger
        // afterTextChanged.
        binding.editContent.setText(text)
        if (!text.isNullOrEmpty()) {
            // Moves the cursor to the end of the starting text; for "abc" the selection goes to
            // index 3.
            binding.editContent.setSelection(text.length)
        }
        //设置长度限制
        val maxInputLength = intent.getIntExtra("max_input_length", 0)
        if (maxInputLength > 0) {
            // The filter is installed after setText, so it limits later edits only; the starting
            // text set above is not trimmed.
            binding.editContent.filters = arrayOf(InputFilter.LengthFilter(maxInputLength))
        }

        binding.editContent.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val s = binding.editContent.editableText.toString()
                // Save is enabled only while the content differs from the starting extra, so
                // typing a change and then undoing it disables save again.
                binding.save.isEnabled = (text != s)
            }
        })

    }
}
