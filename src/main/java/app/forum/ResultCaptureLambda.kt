/*
 * Callback that records the success flag and message into shared atomic references and then closes
 * the dialog. Code holding the same references can read the outcome afterwards.
 */
package app.forum

import java.util.concurrent.atomic.AtomicReference
import ui.MessageDialog

/**
 * 结果捕获 Lambda
 */
class ResultCaptureLambda(
    private val successRef: AtomicReference<Boolean?>,
    private val messageRef: AtomicReference<String?>,
    private val dialog: MessageDialog
) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, message: String?) {
        successRef.set(success)
        messageRef.set(message)
        dialog.dismiss()
    }
}
