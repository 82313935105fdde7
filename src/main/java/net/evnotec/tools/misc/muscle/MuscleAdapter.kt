/*
 * Shows a fixed list of Muscle items in a RecyclerView, inflating list_item_muscle for each new
 * row and handing every holder the same click callback; the list is never changed here, so no
 * change notifications are sent.
 */
package net.evnotec.tools.misc.muscle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.vo.Muscle
import resources.ResourceIds2

class MuscleAdapter(
    private val items: List<Muscle>,
    private val onMuscleClicked: (Muscle) -> Unit
) : RecyclerView.Adapter<MuscleViewHolder>() {
    override fun onBindViewHolder(holder: MuscleViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Passing false for attachToRoot leaves attaching the row to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MuscleViewHolder {
        return MuscleViewHolder(
            LayoutInflater.from(parent.context).inflate(
                ResourceIds2.list_item_muscle, parent, false
            ), onMuscleClicked
        )
    }

    override fun getItemCount() = items.size
}
