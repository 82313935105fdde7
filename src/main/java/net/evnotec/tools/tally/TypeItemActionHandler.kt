/*
 * Handles an action on a listed type by opening the type dialog. Its delete and update handlers
 * are bound to the same type, adapter and row position.
 */
package net.evnotec.tools.tally

import net.evnotec.tools.vo.tally.TallyType

class TypeItemActionHandler(
    private val fragment: TallyTypeEditFragment
) : (TallyTypeEditFragment.TallyTypeAdapter, TallyType, Int) -> Unit {

    override fun invoke(adapter: TallyTypeEditFragment.TallyTypeAdapter, tallyType: TallyType, position: Int) {
        fragment.showTypeDialog(
            tallyType,
            DeleteRequestHandler(fragment, tallyType, adapter, position),
            UpdateTypeHandler(fragment, tallyType, adapter, position)
        )
    }
}
