/*
 * Builds and fills one row of the course class list. create inflates the row layout. bindItem sets
 * the title, release date, duration, view count and lock state from one TrainingClass in the list.
 * Tapping the row starts ClassPlayActivity for that class. Rows are reused, so each bind replaces
 * the click listener.
 */
package net.evnotec.tools.course

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.vo.TrainingClass
import resources.R
import app.util2.DateUtils

class TrainingClassViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup): TrainingClassViewHolder {
            // Passing parent with attachToRoot false gives the view the list's layout params and
            // leaves attaching it to the RecyclerView.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.course_classes_list_item, parent, false)
            return TrainingClassViewHolder(view)
        }

        private fun openClassPlay(trainingClass:TrainingClass, view: View) {
            val intent = ClassPlayActivity.createIntent(view.context,trainingClass.classId.toInt())
            view.context.startActivity(intent)
        }
    }

    fun bindItem(items:List<TrainingClass>,position:Int,hasPay:Boolean) {
        val trainingClass = items[position]
        // With ordering 3 and className "Intro", the title reads 第3课 Intro.
        itemView.findViewById<TextView>(R.id.class_title).text =
            "第" + trainingClass.ordering.toString() + "课 " + trainingClass.className

        // A null parse result throws here, so uptime has to be a date in yyyy-MM-dd form.
        val uptimeMillis = DateUtils.parseDateToMillis(trainingClass.uptime, "yyyy-MM-dd")!!
        // Only classes that go online in the future show their release date
        val text = if(uptimeMillis > System.currentTimeMillis()) trainingClass.uptime.toString() + " 上线" else ""
        itemView.findViewById<TextView>(R.id.uptime_text).text = text
        val timeTextView = itemView.findViewById<TextView>(R.id.total_time)
        // A totalTime of zero or less hides the duration view. For 125 seconds, min is 2 and sec
        // is 5, which is padded to "05", so the view shows 2:05.
        if (trainingClass.totalTime.toInt() > 0) {
            timeTextView.visibility = View.VISIBLE
            val min = trainingClass.totalTime.toInt() / 60
            val sec = trainingClass.totalTime.toInt() % 60
            val secString = if (sec < 10) {
                "0" + sec
            } else {
                sec.toString()
            }
            // The spoken description gives minutes and seconds as separate words, while the view
            // shows the compact m:ss form.
            timeTextView.contentDescription = "时长:" + min.toString() + "分" + secString + "秒"
            timeTextView.text = min.toString() + ":" + secString
        } else {
            timeTextView.visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.view_count).run {
            this.text = trainingClass.viewCount.toString()
            contentDescription = trainingClass.viewCount.toString()+"次学习"
        }
        val priceTextView = itemView.findViewById<TextView>(R.id.price)
        val lockImage = itemView.findViewById<View>(R.id.lock_image)

        if (trainingClass.isFree) {
            lockImage.visibility = View.GONE
        } else {
            // The lock shows only for a class that is not free while hasPay is false.
            if (hasPay) {
                priceTextView.visibility = View.GONE
                lockImage.visibility = View.GONE
            } else {
                priceTextView.visibility = View.GONE
                lockImage.visibility = View.VISIBLE
            }
        }

        // The listener captures this bind's trainingClass, so a reused row opens the class it now
        // shows.
        itemView.setOnClickListener {
            openClassPlay(trainingClass, it)
        }
    }

}
