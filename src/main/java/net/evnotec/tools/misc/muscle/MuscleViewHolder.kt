/*
 * Binds one leaf muscle row: it shows the muscle's name and passes the whole Muscle to the click
 * callback when the row is tapped.
 */
package net.evnotec.tools.misc.muscle

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import extensions.findContentDescriptionView
import net.evnotec.tools.vo.Muscle
import resources.ResourceIds

class MuscleViewHolder(view: View, private val onMuscleClicked: (muscle: Muscle) -> Unit) :
    RecyclerView.ViewHolder(view) {

    fun bind(muscle: Muscle) {
        findContentDescriptionView<TextView>(ResourceIds.muscleName)?.text = muscle.name
        // The listener is replaced on each bind, so a recycled row reports the muscle it currently
        // shows.
        itemView.setOnClickListener { onMuscleClicked(muscle) }
    }
}
