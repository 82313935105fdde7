/*
 * Adapts a DataBank list for WithEndAdapter: createItemViewHolder supplies DataBankViewHolder, and
 * onBindViewHolder binds only positions of view type 0, reading items at that same position, so
 * other view types get no data.
 */
package net.evnotec.tools.course.me.databank

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.view.WithEndAdapter
import net.evnotec.tools.vo.DataBank

class DataBankAdapter(
    items: List<DataBank>
) : WithEndAdapter<DataBank>(items) {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int) =
        DataBankViewHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val bankHolder = holder as DataBankViewHolder
            val bank = items[position]
            bankHolder.bind(bank)
        }
    }
}
