/*
 * Record callback that hands each record it receives to the activity's callStartRecordOpen.
 */
package net.evnotec.tools.read.document.ui

import net.evnotec.tools.read.document.model.DocParseRecord

internal class RecordOpenHandler(
    private val activity: DocumentParseListActivity
) : Function1<DocParseRecord, Unit> {
    override fun invoke(record: DocParseRecord) {
        activity.callStartRecordOpen(record)
    }
}
