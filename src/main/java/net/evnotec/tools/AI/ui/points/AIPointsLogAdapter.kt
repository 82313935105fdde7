/*
 * Binds points log entries to item views in a paged list. DiffCallback lets the paging adapter
 * match entries across new pages and rebind only those whose contents changed.
 */
package net.evnotec.tools.AI.ui.points

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.AI.data.model.AIPointsLog
import net.evnotec.tools.databinding.ItemAiPointsLogBinding
import app.points.di.PointsChangeLabels

class AIPointsLogAdapter : PagingDataAdapter<AIPointsLog, AIPointsLogAdapter.ViewHolder>(DiffCallback) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions with no loaded item give null and are not bound.
        getItem(position)?.let(holder::bind)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemAiPointsLogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    object DiffCallback : DiffUtil.ItemCallback<AIPointsLog>() {
        override fun areItemsTheSame(oldItem: AIPointsLog, newItem: AIPointsLog): Boolean {
            // With no id field, identity is type, points and time together, so two entries equal
            // in all three count as the same item.
            return oldItem.type == newItem.type && oldItem.points == newItem.points && oldItem.createTime == newItem.createTime
        }

        override fun areContentsTheSame(oldItem: AIPointsLog, newItem: AIPointsLog): Boolean {
            return oldItem == newItem
        }
    }

    class ViewHolder(
        private val binding: ItemAiPointsLogBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(log: AIPointsLog) {
            val label = PointsChangeLabels.getChangeLabel(log.type)
            // Missing points show as 0, and a null or blank time shows as "--".
            val points = (log.points ?: 0).toString()
            val createTime = log.createTime.orEmpty().ifBlank { "--" }
            binding.firstText.text = label
            binding.secondText.text = points
            binding.thirdText.text = createTime
            // Joins label, points and time with fixed text so screen readers announce the whole
            // row.
            binding.root.contentDescription = "${label}${points}积分，时间${createTime}"
        }
    }
}
