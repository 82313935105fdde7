/*
 * Fills one parse-record row with the filename, creation time, a state label and a file-type icon.
 * Tap and long-press are forwarded to the callbacks passed in by the adapter.
 */
package app.document3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import net.evnotec.tools.databinding.ItemDocParseRecordBinding
import net.evnotec.tools.read.document.model.DocParseRecord
import resources.DrawableIds
import resources.ResourceIds3
import app.util2.FileUtils2

class DocumentRecordViewHolder(
    itemView: View,
    private val onClickedListener: (DocParseRecord) -> Unit,
    private val onLongClickedListener: (DocParseRecord) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val binding = ItemDocParseRecordBinding.bind(itemView)

    fun bind(record: DocParseRecord) {
        binding.secondText.text = record.filename
        binding.firstText.text = record.createdAt
        // A positive apiState takes priority. For example, apiState 0 with nativeState 2 shows the
        // abnormal label.
        val state = if (record.apiState > 0) record.apiState else record.nativeState
        binding.thirdText.text = getStateText(state)
        // The extension is lowercased, so "Report.PDF" still gets the pdf icon. Unlisted
        // extensions use the default icon.
        val icon = when (FileUtils2.getExtension(record.filename).toString().lowercase(Locale.getDefault())) {
            "pdf" -> DrawableIds.pdfIcon
            "doc", "docx" -> DrawableIds.docIcon
            "xls", "xlsx" -> DrawableIds.xlsIcon
            "ppt", "pptx" -> DrawableIds.pptIcon
            else -> DrawableIds.defaultIcon
        }
        binding.icon.setImageResource(icon)
        // Listeners are reattached on every bind, so a recycled row reports its current record and
        // not a stale one.
        itemView.setOnClickListener { onClickedListener(record) }
        // Returning true consumes the long press, so the normal click does not also fire.
        itemView.setOnLongClickListener { onLongClickedListener(record); true }
    }

    private fun getStateText(state: Int): String {
        val ctx = itemView.context
        // States 0–3 have their own labels. Any other value, such as -1 or 7, shows the same
        // loading text as state 1.
        return when (state) {
            0 -> ctx.getString(ResourceIds3.state_parsed)
            1 -> ctx.getString(ResourceIds3.state_loading)
            2 -> ctx.getString(ResourceIds3.state_abnormal)
            3 -> ctx.getString(ResourceIds3.state_queued)
            else -> ctx.getString(ResourceIds3.state_loading)
        }
    }
}
