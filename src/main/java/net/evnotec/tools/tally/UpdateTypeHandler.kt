/*
 * Saves the bound type through the view model, writes it into the adapter at its row, refreshes
 * the list and marks the activity result OK.
 */
package net.evnotec.tools.tally

import android.app.Activity
import net.evnotec.tools.vo.tally.TallyType

class UpdateTypeHandler(
    private val fragment: TallyTypeEditFragment,
    private val tallyType: TallyType,
    private val adapter: TallyTypeEditFragment.TallyTypeAdapter,
    private val position: Int
) : (TallyType) -> Unit {

    override fun invoke(updatedType: TallyType) {
        fragment.requireViewModel().updateTallyType(tallyType)
        adapter.items[position] = tallyType
        adapter.notifyDataSetChanged()
        fragment.requireActivity().setResult(Activity.RESULT_OK)
    }
}
