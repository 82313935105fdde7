/*
 * Wraps a dialog action's result. Success closes the dialog and passes the outcome on. Failure
 * keeps the dialog open, toasts the message and re-enables messageView for another attempt.
 */
package app.forum

import ui.MessageDialog
import app.util2.ToastUtils

/**
 * 对话框结果回调处理器
 */
class DialogResultCallback(
    private val dialog: MessageDialog,
    private val callback: (Boolean, String?) -> Unit,
    private val helper: ForumLoginHelper
) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, message: String?) {
        if (success) {
            dialog.dismiss()
            callback(true, message)
        } else {
            // A null message is shown as an empty toast rather than skipped.
            ToastUtils.showToast(helper.appContext, message.orEmpty())
            dialog.messageView.isEnabled = true
        }
    }
}
