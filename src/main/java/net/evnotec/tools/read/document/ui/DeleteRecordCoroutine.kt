/*
 * Deletes one parse record away from the main thread, then closes the loading dialog and passes
 * the record and outcome back to the activity.
 */
package net.evnotec.tools.read.document.ui

import app.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.evnotec.tools.read.document.model.DocParseRecord

class DeleteRecordCoroutine(
    private val loadingDialog: LoadingDialog,
    private val activity: DocumentParseListActivity,
    private val record: DocParseRecord
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the delete runs on the IO dispatcher; afterwards the function resumes in the
        // caller's context, where the dialog and result handling run.
        val result = withContext(Dispatchers.IO) {
            activity.viewModel.deleteRecord(record)
        }
        loadingDialog.dismiss()
        activity.handleDeleteResult(record, result)
    }
}
