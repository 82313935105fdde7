/*
 * Binds a TrainingCourse into a row inflated by create and routes its tap. hasSubCourse chooses
 * between CourseListActivity, given the numeric id, and CourseActivity, given the id as text.
 */
package net.evnotec.tools.course

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.vo.TrainingCourse
import resources.ResourceIds2

/**
 * One course row: name and lecturer; a tap opens the course, or the list of its sub-courses when
 * it has some.
 */
class CourseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(course: TrainingCourse) {
        itemView.findViewById<TextView>(ResourceIds2.courseNameText).text = course.courseName
        // A null lecturer becomes empty text, so a recycled row never keeps the previous course's
        // lecturer.
        itemView.findViewById<TextView>(ResourceIds2.lecturerNameText).text =
            course.lecturerName ?: ""
        itemView.setOnClickListener {
            val context = it.context
            // hasSubCourse is nullable; null counts as having no sub-courses and opens the course
            // itself.
            val intent = if (course.hasSubCourse == true) {
                CourseListActivity.newIntent(context, course.courseId, course.courseName)
            } else {
                CourseActivity.newIntent(context, course.courseId.toString(), course.courseName)
            }
            context.startActivity(intent)
        }
    }

    companion object {
        fun create(parent: ViewGroup): CourseViewHolder {
            return CourseViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(ResourceIds2.item_course, parent, false)
            )
        }
    }
}
