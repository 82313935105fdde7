package net.evnotec.tools.read.document.ui

import androidx.paging.PagingData
import net.evnotec.tools.read.document.model.DocParseRecord

/**
 * 提交分页数据，随后按需加载本地记录。
 */
internal class PagingDataSubmitter(private val activity: DocumentParseListActivity) {

    /**
     * submitData suspends while this PagingData is in use, so the offline check runs before it.
     */
    suspend operator fun invoke(pagingData: PagingData<DocParseRecord>) {
        if (!activity.callIsNetworkAvailable()) {
            activity.callLoadLocalRecords()
        }
        activity.recordAdapter.submitData(pagingData)
    }
}
