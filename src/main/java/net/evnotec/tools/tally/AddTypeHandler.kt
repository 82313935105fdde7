/*
 * Adds a named tally type after the existing ones, saves it through the view model, posts the kind
 * on the event bus and closes the screen.
 */
package net.evnotec.tools.tally

import com.jeremyliao.liveeventbus.LiveEventBus
import net.evnotec.tools.vo.tally.TallyType

class AddTypeHandler(
    private val fragment: TallyTypeEditFragment
) : (String) -> Unit {

    override fun invoke(name: String) {
        val items = fragment.adapter.items
        // A last item at position 4 gives 5, and an empty list gives 0.
        val position = if (items.isNotEmpty()) items[items.size - 1].position + 1 else 0
        val tallyType = TallyType(name, "ic_tally_edit_add", position, fragment.kind)

        fragment.requireViewModel().addTallyType(tallyType)
        LiveEventBus.get<Int?>("tally_type_add").post(fragment.kind)
        fragment.requireActivity().finish()
    }
}
