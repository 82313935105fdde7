/*
 * Single-choice list where the adapter tracks the chosen index and each holder reports taps
 * through selectionListener. A tap on another row moves the choice, and the tapped position is
 * then always passed to itemClickedListener, even when that row was already chosen.
 */
package net.evnotec.tools.ui.weight.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SingleChoiceAdapter(var items: Array<String>, choice: Int, private val style: Int = 1001, private val itemClickedListener: (position: Int) -> Unit) : RecyclerView.Adapter<SingleChoiceViewHolder>() {

    companion object

    var choice = choice

    var changed = false

    private val selectionListener: (Int) -> Unit = { position ->
        if (this.choice != position) {
            selectChoice(position)
        }
        itemClickedListener(position)
    }

    /**
     * Only the old and new rows rebind: moving from 2 to 4 refreshes rows 2 and 4. changed is set
     * here and passed to every later bind.
     */
    fun selectChoice(newChoice: Int) {
        val oldChoice = this.choice
        this.choice = newChoice
        changed = true
        notifyItemChanged(oldChoice)
        notifyItemChanged(newChoice)
    }

    override fun onBindViewHolder(holder: SingleChoiceViewHolder, position: Int) {
        // Style 1002 binds as a radio button, any other style as checked text
        if (style == 1002) {
            holder.bindRadioButton(items[position], choice == position, changed)
        } else {
            holder.bindCheckedText(items[position], choice == position, changed, style)
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SingleChoiceViewHolder.create(parent, style, selectionListener)
}
