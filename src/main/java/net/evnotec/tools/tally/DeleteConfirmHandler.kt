/*
 * Receives how many tallies use a type and deletes the type. If tallies exist, it first asks for
 * confirmation and then deletes the type together with its records. Otherwise it deletes the type
 * at once and updates the list.
 */
package net.evnotec.tools.tally

import android.app.Activity
import android.content.DialogInterface
import com.jeremyliao.liveeventbus.LiveEventBus
import datepicker.CustomDialog
import net.evnotec.tools.vo.tally.TallyType
import resources.StringIds

class DeleteConfirmHandler(
    private val fragment: TallyTypeEditFragment,
    private val tallyType: TallyType,
    private val adapter: TallyTypeEditFragment.TallyTypeAdapter,
    private val position: Int
) : (Boolean, Int) -> Unit {

    override fun invoke(hasTally: Boolean, tallyCount: Int) {
        if (hasTally) {
            // Nothing is deleted unless the positive button is clicked, and the title shows
            // tallyCount.
            CustomDialog(fragment.requireActivity()).setTitleText(
                fragment.getString(StringIds.tally_type_delete_title, tallyCount)
            ).setNegativeButton()
                .setPositiveButton(onClickListener = DialogInterface.OnClickListener { dialog, _ ->
                    onDeleteConfirmed(fragment, tallyType, adapter, position, dialog)
                }).show()
        } else {
            fragment.requireViewModel().deleteTallyType(tallyType)
            // The stored delete and this list removal both depend on position still pointing at
            // the same item, or the wrong row is dropped.
            adapter.items.removeAt(position)
            adapter.notifyDataSetChanged()
            fragment.requireActivity().setResult(Activity.RESULT_OK)
            LiveEventBus.get<Int?>("tally_type_delete").post(fragment.kind)
        }
    }

    companion object {
        private fun onDeleteConfirmed(
            fragment: TallyTypeEditFragment,
            tallyType: TallyType,
            adapter: TallyTypeEditFragment.TallyTypeAdapter,
            position: Int,
            dialog: DialogInterface
        ) {
            fragment.requireViewModel().deleteTallyTypeWithRecords(tallyType, DeleteTypeAction(adapter, position, fragment))
        }
    }
}
