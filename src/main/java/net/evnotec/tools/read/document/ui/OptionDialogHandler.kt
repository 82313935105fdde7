/*
 * Handles a tap in a record's option list by closing the dialog, then mapping the chosen label to
 * an activity action for that record.
 */
package net.evnotec.tools.read.document.ui

import android.app.Dialog
import net.evnotec.tools.read.document.model.DocParseRecord
import net.evnotec.tools.read.document.model.ParseResultType
import resources.ResourceIds3

class OptionDialogHandler(
    private val options: List<String>,
    private val activity: DocumentParseListActivity,
    private val record: DocParseRecord
) : (Dialog, Int) -> Unit {

    override fun invoke(dialog: Dialog, which: Int) {
        dialog.dismiss()
        // Options are matched by their localized label text, so the list must hold these exact
        // strings; a label matching none of the five does nothing, and which must be a valid
        // index.
        when (options[which]) {
            activity.getString(ResourceIds3.rename) -> activity.cacheRecord(record)
            activity.getString(ResourceIds3.delete) -> activity.showDeleteDialog(record)
            activity.getString(ResourceIds3.ai_parse_again) -> activity.showAiParseDialog(record)
            // Both mode options reparse the record, differing only in result type.
            activity.getString(ResourceIds3.ai_mode) -> activity.parseRecord(record, ParseResultType.AI)
            activity.getString(ResourceIds3.native_mode) -> activity.parseRecord(record, ParseResultType.NATIVE)
        }
    }
}
