/*
 * Shows tags in a RecyclerView by keeping the supplied list unchanged and displaying a separate
 * filtered list. filter rebuilds that list and redraws everything: an empty query restores the
 * original order, and any other query keeps the matching names sorted by topic count, highest
 * first. Each row is bound by TagViewHolder with the shared Glide manager and click callback.
 */
package net.evnotec.tools.bbs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import net.evnotec.tools.network.bean.forum.Tag
import resources.LayoutIds

/**
 * Adapter for tag list, support filter tags by name
 */
class TagAdapter(
    private val totals: List<Tag>,
    private val glide: RequestManager,
    private val clickedListener: (tag: Tag) -> Unit
) : RecyclerView.Adapter<TagViewHolder>() {
    private val filteredTags = mutableListOf<Tag>()

    init {
        filteredTags.addAll(totals)
    }

    fun filter(name: String) {
        filteredTags.clear()
        when {
            name.isEmpty() -> {
                filteredTags.addAll(totals)
            }
            else -> {
                // contains is case-sensitive here; for example, the query "ev" over "EV"(10),
                // "evse"(3) and "review"(7) yields "review" then "evse".
                filteredTags.addAll(totals.filter { it.name.contains(name) }
                    .sortedWith(TagCountComparator()))
            }
        }
        // There is no diffing, so every row is rebound after each filter.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.item_tags, parent, false)
        return TagViewHolder(view)
    }

    override fun getItemCount(): Int {
        return filteredTags.size
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bind(filteredTags[position], glide, clickedListener)
    }

    /**
     * Order tag list by post count, descending
     */
    class TagCountComparator : Comparator<Tag> {
        /**
         * Swapping the arguments to compareValues gives descending order, and since sortedWith is
         * stable, tags with equal counts keep their order from totals.
         */
        override fun compare(tag1: Tag, tag2: Tag) = compareValues(tag2.topicCount, tag1.topicCount)
    }
}
