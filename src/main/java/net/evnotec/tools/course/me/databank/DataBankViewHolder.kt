/*
 * Represents one row in a RecyclerView list of DataBank entries. create inflates the row, and bind
 * fills in the name, an optional exercise count and an optional price. It also makes a click open
 * one of two activities.
 */
package net.evnotec.tools.course.me.databank

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.evnotec.tools.R
import net.evnotec.tools.utils.priceSpan
import net.evnotec.tools.vo.DataBank

class DataBankViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup): DataBankViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_data_bank, parent, false)
            return DataBankViewHolder(view)
        }
    }

    fun bind(data: DataBank) {
        itemView.findViewById<TextView>(R.id.data_bank_name).text = data.name
        val countView = itemView.findViewById<TextView>(R.id.count)
        // Both branches set visibility, so a recycled row never keeps the state of an earlier
        // item.
        if (data.exerciseCount > 0) {
            countView.visibility = View.VISIBLE
            countView.text = "${data.exerciseCount}题"
        } else {
            countView.visibility = View.GONE
        }
        val priceTextView = itemView.findViewById<TextView>(R.id.price)
        // The price shows only when originPrice is positive. priceSpan returns a pair: the display
        // text and a spoken description.
        if (data.originPrice > 0) {
            val (text, contentDescription) = priceSpan(
                itemView.context,
                data.originPrice,
                data.endPrice
            )
            priceTextView.text = text
            priceTextView.contentDescription = contentDescription
            priceTextView.visibility = View.VISIBLE
        } else
            priceTextView.visibility = View.GONE
        itemView.setOnClickListener {
            // When exercise is true, the click opens ExerciseActivity; otherwise it opens
            // DataBankActivity. Both get the same DataBank.
            val intent = if (data.exercise) {
                ExerciseActivity.intentFor(it.context, data)
            } else {
                DataBankActivity.intentFor(it.context, data)
            }

            it.context.startActivity(intent)
        }
    }
}
