/*
 * Renders one navigation section as its title over a nested four-column grid of child entries.
 * Each child shows a name and a drawable found by its icon string. The click callback given to
 * create passes to SubNavigationAdapter and then to each SubNavigationViewHolder, so tapping an
 * entry reports that child item. Sections inflate item_fun_navigation_items, and children inflate
 * item_fun_navigation.
 */
package net.evnotec.tools

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FunNavigationViewHolder(
  view: View, private val itemClickedListener: (FunNavigation) -> Unit
) : RecyclerView.ViewHolder(view) {
  init {
    // Only the section view itself is excluded from accessibility. NO, unlike NO_HIDE_DESCENDANTS,
    // leaves its children reachable.
    itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
  }

  fun bind(item: FunNavigation) {
    itemView.findViewById<TextView>(R.id.title).text = item.title
    // A null or empty children list leaves the grid as it is, so a recycled holder keeps the grid
    // it was last given.
    item.children?.let {
      if (it.isNotEmpty()) {
        itemView.findViewById<RecyclerView>(R.id.items).run {
          layoutManager = GridLayoutManager(itemView.context, 4)
          adapter = SubNavigationAdapter(it, itemClickedListener)
        }
      }
    }
  }

  class SubNavigationAdapter(
    private val items: List<FunNavigation>, private val itemClickedListener: (FunNavigation) -> Unit
  ) : RecyclerView.Adapter<SubNavigationViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubNavigationViewHolder {
      val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_fun_navigation, parent, false)
      return SubNavigationViewHolder(view, itemClickedListener)
    }

    override fun onBindViewHolder(holder: SubNavigationViewHolder, position: Int) {
      holder.bind(items[position])
    }

    override fun getItemCount() = items.size
  }

  class SubNavigationViewHolder(
    view: View, private val itemClickedListener: (FunNavigation) -> Unit
  ) : RecyclerView.ViewHolder(view) {
    fun bind(item: FunNavigation) {
      itemView.findViewById<TextView>(R.id.name).text = item.title
      // getIdentifier returns 0 when no drawable has that name.
      val icon = itemView.context.resources.getIdentifier(
        item.icon, "drawable", itemView.context.packageName
      )
      itemView.findViewById<ImageView>(R.id.icon).setImageResource(icon)
      itemView.findViewById<View>(R.id.navigation).setOnClickListener {
        itemClickedListener(item)
      }
    }
  }

  companion object {
    fun create(
      parent: ViewGroup, itemClickedListener: (FunNavigation) -> Unit
    ): FunNavigationViewHolder {
      val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_fun_navigation_items, parent, false)
      return FunNavigationViewHolder(view, itemClickedListener)
    }
  }
}
