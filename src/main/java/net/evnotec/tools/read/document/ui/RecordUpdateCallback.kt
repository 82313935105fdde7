/*
 * After a record is deleted, shows a success toast, refreshes the record list and removes the
 * record's local file; the string argument is ignored.
 */
package net.evnotec.tools.read.document.ui

import net.evnotec.tools.read.document.model.DocParseRecord
import resources.ResourceIds3
import app.util2.ToastUtils

class RecordUpdateCallback(
    private val activity: DocumentParseListActivity,
    private val record: DocParseRecord
) : (String) -> Unit {

    override fun invoke(it: String) {
        ToastUtils.showToast(
            activity,
            activity.getString(
                ResourceIds3.action_success_format,
                activity.getString(ResourceIds3.delete)
            )
        )
        activity.recordAdapter.refresh()
        activity.viewModel.deleteLocalFile(record)
    }
}
