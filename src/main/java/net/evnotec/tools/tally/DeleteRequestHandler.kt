/*
 * Starts deleting a type by asking the view model to count its tallies. DeleteConfirmHandler then
 * uses that count to choose between confirming first and deleting directly.
 */
package net.evnotec.tools.tally

import net.evnotec.tools.vo.tally.TallyType

class DeleteRequestHandler(
    private val fragment: TallyTypeEditFragment,
    private val tallyType: TallyType,
    private val adapter: TallyTypeEditFragment.TallyTypeAdapter,
    private val position: Int
) : (TallyType) -> Unit {

    override fun invoke(selectedType: TallyType) {
        fragment.requireViewModel().countTallyInfosByType(
            tallyType,
            DeleteConfirmHandler(fragment, tallyType, adapter, position)
        )
    }
}
