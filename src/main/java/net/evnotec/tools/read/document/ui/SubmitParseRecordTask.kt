/*
 * Submits a record under a new file name and updates the screen from the result. On success it
 * shows a toast, replaces the record in the adapter, and stores the local name when the returned
 * record has an id; otherwise it shows the returned message.
 */
package net.evnotec.tools.read.document.ui

import kotlinx.coroutines.CoroutineScope
import net.evnotec.tools.read.document.model.DocParseRecord
import resources.ResourceIds3
import app.util2.ToastUtils

class SubmitParseRecordTask(
    private val activity: DocumentParseListActivity,
    private val record: DocParseRecord,
    private val name: String,
    private val extension: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The file name joins both parts with a dot, so report and pdf give report.pdf.
        val result = activity.viewModel.submitRecord(record, "$name.$extension")
        if (result.data != null) {
            ToastUtils.showToast(
                activity,
                activity.getString(
                    ResourceIds3.action_success_format,
                    activity.getString(ResourceIds3.modify)
                )
            )
            activity.recordAdapter.updateRecord(result.data!!)
            val id = result.data!!.id
            if (id != null) {
                // remember the new file name for the updated record
                activity.viewModel.renameLocal(id, "$name.$extension")
            }
        } else {
            // A missing message gives an empty toast.
            ToastUtils.showToast(activity, result.msg ?: "")
        }
    }
}
