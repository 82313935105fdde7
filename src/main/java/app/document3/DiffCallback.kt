/*
 * Lets DiffUtil match DocParseRecord items across list updates.
 */
package app.document3

import androidx.recyclerview.widget.DiffUtil
import net.evnotec.tools.read.document.model.DocParseRecord

/**
 * The paged record list's diff: the same record by id, the same contents when every field matches.
 */
object DiffCallback : DiffUtil.ItemCallback<DocParseRecord>() {
    /**
     * Identity rests on id alone, so an edited record shows as a change rather than a removal and
     * insertion.
     */
    override fun areItemsTheSame(oldItem: DocParseRecord, newItem: DocParseRecord): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: DocParseRecord, newItem: DocParseRecord): Boolean = oldItem == newItem
}
