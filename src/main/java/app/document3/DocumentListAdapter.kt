/*
 * RecyclerView adapter that shows a fixed, non-paged list of parse records in the same row layout
 * and view holder as the paged adapter. Each row's tap and long-press are passed to the two
 * listeners supplied by the caller.
 */
package app.document3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.read.document.model.DocParseRecord
import resources.ResourceIds2

class DocumentListAdapter(
    private val items: List<DocParseRecord>,
    private val onClickedListener: (DocParseRecord) -> Unit,
    private val onLongClickedListener: (DocParseRecord) -> Unit
) : RecyclerView.Adapter<DocumentRecordViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentRecordViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(ResourceIds2.item_doc_parse_record, parent, false)
        return DocumentRecordViewHolder(view, onClickedListener, onLongClickedListener)
    }

    override fun onBindViewHolder(holder: DocumentRecordViewHolder, position: Int) {
        // The list is read by index with no bounds guard, so it must not change size after the
        // adapter is attached.
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size
}
