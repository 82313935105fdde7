package net.evnotec.tools.read.base.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A list row holding its view binding. */
class ItemViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
