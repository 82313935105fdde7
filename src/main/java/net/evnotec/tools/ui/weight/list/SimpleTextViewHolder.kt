/*
 * Text row inflated from text_item_simple, which must contain the title_text and divider views
 * that bind looks up. The Factory companion builds holders whose listeners default to doing
 * nothing. Each bind sets the row's text, gravity, selected state and divider visibility.
 */
package net.evnotec.tools.ui.weight.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import resources.ResourceIds
import resources.ResourceIds2

class SimpleTextViewHolder(
        view: View,
        private val clickedListener: (SimpleTextViewHolder) -> Unit,
        private val longClickedListener: (SimpleTextViewHolder) -> Boolean
) : RecyclerView.ViewHolder(view) {

    /**
     * enabled is applied only when clickable is true, together with a click listener that passes
     * this holder to clickedListener.
     */
    fun bind(text: String, gravity: Int, showDivider: Boolean, clickable: Boolean = false, enabled: Boolean = true, selected: Boolean = false) {
        itemView.findViewById<TextView>(ResourceIds.title_text).apply {
            this.text = text
            this.gravity = gravity
        }
        itemView.isSelected = selected
        itemView.findViewById<View>(ResourceIds.divider).isVisible = showDivider
        if (clickable) {
            itemView.setOnClickListener { clickedListener(this) }
            itemView.isEnabled = enabled
        }
    }

    companion object Factory {
        /**
         * These are singletons, so every holder created without listeners shares the same objects
         * instead of getting a new lambda.
         */
        private object NoOpHolderClickListener : (SimpleTextViewHolder) -> Unit {
            override fun invoke(holder: SimpleTextViewHolder) {
            }
        }

        private object FalseLongClickListener : (SimpleTextViewHolder) -> Boolean {
            override fun invoke(holder: SimpleTextViewHolder): Boolean = false
        }

        fun create(
                parent: ViewGroup,
                clickedListener: (SimpleTextViewHolder) -> Unit = NoOpHolderClickListener,
                longClickedListener: (SimpleTextViewHolder) -> Boolean = FalseLongClickListener,
        ) = SimpleTextViewHolder(
                LayoutInflater.from(parent.context).inflate(ResourceIds2.text_item_simple, parent, false),
                clickedListener,
                longClickedListener
        )
    }
}
