/*
 * Shows one Drug as a RecyclerView list row built on a text-item binding. The companion factory
 * inflates the binding without attaching it to the parent. bind() fills the label and sends each
 * tap to the listener given at creation, along with the row's context and drug.
 */
package net.evnotec.tools.misc.drug

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.databinding.ItemListTextBinding
import net.evnotec.tools.db.entities.Drug

class DrugViewHolder(private val viewBinding: ItemListTextBinding, private val clickedListener: (Context, Drug) -> Unit) :
    RecyclerView.ViewHolder(viewBinding.root) {
    companion object {
        fun create(parent: ViewGroup, clickedListener: (Context, Drug) -> Unit): DrugViewHolder {
            val binding = ItemListTextBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return DrugViewHolder(binding, clickedListener)
        }
    }

    fun bind(drug: Drug) {
        viewBinding.label.gravity = Gravity.CENTER_VERTICAL
        // The label joins name and manu with a hyphen, so name "A" and manu "B" give "A-B".
        viewBinding.label.text = "${drug.drugName}-${drug.manu}"
        // The listener is set again on each bind, so a recycled row reports only the drug it was
        // last bound to.
        itemView.setOnClickListener {
            clickedListener(itemView.context, drug)
        }
    }
}
