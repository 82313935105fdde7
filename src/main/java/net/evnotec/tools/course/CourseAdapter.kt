/*
 * Binds a fixed list of courses to CourseViewHolder rows, creating each holder through
 * CourseViewHolder.create and binding the item at the same position.
 */
package net.evnotec.tools.course

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.vo.TrainingCourse

class CourseAdapter constructor(private val items: List<TrainingCourse>) :
    RecyclerView.Adapter<CourseViewHolder>() {

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        return CourseViewHolder.create(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
