/*
 * Turns a LoadResult into a toast message, then cancels the fragment's work and dismisses the
 * dialog. The cases are checked in order: cancelled first, then finished with errors, finished
 * with updates, finished with neither, and otherwise the timeout text. For example, a finished
 * result with errorCount 2 and updatedCount 5 shows update_error.
 */
package net.evnotec.tools.read.ui.bookshelf

import resources.ResourceIds3
import splitties.init.appCtx
import ui.MessageDialog
import app.util2.ToastUtils

class RemoveSuccessCallback(
    private val fragment: BookLastedFragment,
    private val dialog: MessageDialog
) : (BookLastedViewModel.LoadResult) -> Unit {

    override fun invoke(result: BookLastedViewModel.LoadResult) {
        val message = when {
            result.isCancelled -> fragment.getString(ResourceIds3.success_delete)
            result.isFinished && result.errorCount > 0 -> fragment.getString(
                ResourceIds3.update_error
            )
            result.isFinished && result.updatedCount > 0 -> fragment.getString(
                ResourceIds3.toast_stateful
            )
            result.isFinished -> fragment.getString(ResourceIds3.up_book_toc_success)
            else -> fragment.getString(ResourceIds3.timeout_check_update)
        }
        ToastUtils.showToast(appCtx, message)
        fragment.cancel()
        dialog.dismiss()
    }
}
