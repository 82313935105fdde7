/*
 * Binds one muscle class row. Its className goes into the view found by ResourceIds.muscleName,
 * and its own list fills a nested RecyclerView through a MuscleAdapter that receives the same
 * click callback.
 */
package net.evnotec.tools.misc.muscle

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import extensions.findContentDescriptionView
import net.evnotec.tools.vo.Muscle
import resources.ResourceIds

class MuscleListViewHolder(view: View, private val onMuscleClicked: (muscle: Muscle) -> Unit) :
    RecyclerView.ViewHolder(view) {

    fun bind(muscle: Muscle) {
        findContentDescriptionView<TextView>(ResourceIds.muscleName)?.text = muscle.className
        // The !! and checkNotNull throw if the nested list view or the child list is missing.
        findContentDescriptionView<RecyclerView>(ResourceIds.musculeListRecyclerView)!!.adapter =
            MuscleAdapter(checkNotNull(muscle.list), onMuscleClicked)
    }
}
