/*
 * Paged RecyclerView adapter for parse records. Each created row is wired to the caller's tap and
 * long-press listeners through the view holder. A single record's filename can be patched in place
 * without resubmitting paging data.
 */
package app.document3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import net.evnotec.tools.read.document.model.DocParseRecord
import resources.ResourceIds2

class DocumentRecordAdapter(
    private val onClickedListener: (DocParseRecord) -> Unit,
    private val onLongClickedListener: (DocParseRecord) -> Unit,
) : PagingDataAdapter<DocParseRecord, DocumentRecordViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentRecordViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(ResourceIds2.item_doc_parse_record, parent, false)
        return DocumentRecordViewHolder(view, onClickedListener, onLongClickedListener)
    }

    override fun onBindViewHolder(holder: DocumentRecordViewHolder, position: Int) {
        // The item can be null while paging still holds a placeholder at that position, and the
        // row is then left unbound.
        getItem(position)?.let(holder::bind)
    }

    /** 在不丢失分页数据的前提下，原地更新单条记录的文件名。 */
    fun updateRecord(record: DocParseRecord) {
        // snapshot() includes placeholders as nulls, so the match is by id; an id that is not
        // loaded yields -1 and fails the range check below.
        val position = snapshot().indexOfFirst { it?.id == record.id }
        if (position in 0 until itemCount) {
            // This mutates the object held by the paging data, and notifyItemChanged then rebinds
            // that row with the new name.
            getItem(position)?.filename = record.filename
            notifyItemChanged(position)
        }
    }
}
