/*
 * A modal, square loading dialog with one message line, which can be replaced or shown with a
 * progress percentage while the dialog is open.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import net.evnotec.tools.databinding.DialogLoadingBinding

/**
 * 加载中弹窗（Dialog 版本）
 */
class LoadingDialog(
    context: Context,
    loadingText: String
) : Dialog(context, resources.StringIds.loadingDialogTheme) {

    private val binding = DialogLoadingBinding.inflate(LayoutInflater.from(context))

    init {
        binding.messageText.setText(loadingText)
        setContentView(binding.root)
    }

    fun setText(text: String) = apply {
        binding.messageText.setText(text)
    }

    /** Shows [text] with the share of [total] done so far (e.g. "正在上传 42%"); callable from any thread. */
    fun loadingText(text: String, current: Long, total: Long) {
        // Uses integer percent: current 42 of total 168 gives 25. A total of 0 or less shows the
        // text alone and avoids dividing by zero.
        binding.messageText.post { setText(if (total > 0) "$text ${current * 100 / total}%" else text) }
    }

    override fun show() {
        // If the window cannot be shown, the exception is swallowed and the sizing below is
        // skipped.
        try {
            super.show()
        } catch (e: Exception) {
            return
        }
        val layoutParams: WindowManager.LayoutParams = window?.attributes ?: WindowManager.LayoutParams()
        // Both sides are 40.5% of the screen width, so a screen 1080 px wide gives 437 px.
        val sizeHeight = (context.resources.displayMetrics.widthPixels * 0.405).toInt()
        layoutParams.height = sizeHeight
        layoutParams.width = sizeHeight
        setCanceledOnTouchOutside(false)
        window?.setAttributes(layoutParams)
    }

}
