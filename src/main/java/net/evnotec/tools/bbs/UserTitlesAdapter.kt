/*
 * Shows each string in titles as one text row through UserTitleViewHolder. All rows share one view
 * type, and the item count and positions come straight from the list.
 */
package net.evnotec.tools.bbs

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class UserTitlesAdapter(val titles: List<String>) :
    RecyclerView.Adapter<UserTitleViewHolder>() {
    override fun onBindViewHolder(holder: UserTitleViewHolder, position: Int) {
        holder.bindTitle(titles[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserTitleViewHolder {
        return UserTitleViewHolder.create(parent)
    }

    override fun getItemCount(): Int {
        return titles.size
    }
}
