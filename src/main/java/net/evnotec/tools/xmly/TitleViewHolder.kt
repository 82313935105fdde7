/*
 * RecyclerView header holder that inflates item_guess_like without attaching it to the parent and
 * writes a fixed title once.
 */
package net.evnotec.tools.xmly

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R

/**
 * 标题
 */
class TitleViewHolder(view: View, title: String) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup, title: String): TitleViewHolder {
            return TitleViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_guess_like, parent, false),
                title
            )
        }
    }

    /**
     * The title is set only at construction and never rebound, so a reused holder always shows the
     * same text.
     */
    init {
        view.findViewById<TextView>(R.id.title).let {
            it.text = title
        }
    }
}
