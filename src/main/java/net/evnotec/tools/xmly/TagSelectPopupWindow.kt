/*
 * Shows a bottom-anchored popup listing tag strings. Picking a row dismisses the popup, then
 * passes the row's index into tags to the callback; the close button only dismisses. The content
 * binding and adapter are built in the init block. Because properties and init blocks run in
 * declaration order, popupWindow already exists there.
 */
package net.evnotec.tools.xmly

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ViewXmlySortListBinding

class TagSelectPopupWindow(
    context: Context,
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    tags: Array<String>,
    clickedListener: (Int) -> Unit
) {

    /**
     * The width and height default to MATCH_PARENT, so the popup fills the window unless sizes are
     * given.
     */
    val popupWindow: PopupWindow = PopupWindow(context).apply {
        isFocusable = true
        this.width = width
        this.height = height
        animationStyle = R.style.AnimBottom
        setBackgroundDrawable(context.getDrawable(R.drawable.apple_theme_dialog_bg))
    }
    /**
     * Assigned in init; the adapter receives the dismissing wrapper, not this property.
     */
    val clickedListener: (Int) -> Unit

    fun show(view: View) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    class TagAdapter(val items: Array<String>, val clickedListener: ((Int) -> Unit)) : RecyclerView.Adapter<TagViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
            return TagViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_xmly_category, parent, false), clickedListener
            )
        }

        override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size
    }

    class TagViewHolder(view: View, val clickedListener: (Int) -> Unit) : RecyclerView.ViewHolder(view) {

        fun bind(categoryName: String) {
            itemView.findViewById<TextView>(R.id.category_name).apply {
                text = categoryName
            }

            itemView.findViewById<ImageView>(R.id.category_icon).visibility = View.GONE

            itemView.setOnClickListener {
                // adapterPosition is read at click time, so it reflects the row's current place
                // and can be NO_POSITION (-1) if the row has been removed.
                clickedListener(adapterPosition)
            }
        }
    }

    init {
        this.clickedListener = clickedListener
        val binding = ViewXmlySortListBinding.inflate(LayoutInflater.from(context))
        binding.close.setOnClickListener {
            popupWindow.dismiss()
        }

        // Dismisses before forwarding, so the callback runs with the popup already closing.
        binding.list.adapter = TagAdapter(tags) {
            popupWindow.dismiss()
            clickedListener(it)
        }

        popupWindow.contentView = binding.root
    }
}
