/*
 * Binds a list of Muscle items to rows inflated from item_acupoint. It passes the click callback
 * to each MuscleListViewHolder it creates.
 */
package net.evnotec.tools.misc.muscle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.vo.Muscle
import resources.R

// 适配器：展示肌肉列表
class MuscleListAdapter(
    private val items: List<Muscle>,
    private val onMuscleClicked: (Muscle) -> Unit
) : RecyclerView.Adapter<MuscleListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MuscleListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_acupoint, parent, false)
        return MuscleListViewHolder(view, onMuscleClicked)
    }

    override fun onBindViewHolder(holder: MuscleListViewHolder, position: Int) {
        // The position indexes items directly, so the list must not change without notifying the
        // adapter.
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = items.size
}
