/*
 * Feeds a fixed list of TrainingClass items to a RecyclerView. TrainingClassViewHolder.create
 * makes each row, and the holder binds it along with the payment flag.
 */
package net.evnotec.tools.course

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.vo.TrainingClass

class TrainingClassAdapter(val items: List<TrainingClass>, var hasPay: Boolean ) :
    RecyclerView.Adapter<TrainingClassViewHolder>() {

    override fun onBindViewHolder(holder: TrainingClassViewHolder, position: Int) {
        // hasPay is read only when a row is bound, so changing it affects just the rows bound
        // afterwards.
        holder.bindItem(items,position,hasPay)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TrainingClassViewHolder {
        return TrainingClassViewHolder.create(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
