package net.evnotec.tools.tally

import android.app.Activity

import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Removes the tally type at [position] from the adapter, marks the activity result as OK
 * and posts the delete and refresh events to the LiveEventBus.
 */
class DeleteTypeAction(
    private val adapter: TallyTypeEditFragment.TallyTypeAdapter,
    private val position: Int,
    private val fragment: TallyTypeEditFragment
) : () -> Unit {
    override fun invoke() {
        // The position is fixed when this action is built, so it must still match the list when it
        // runs; otherwise a different item is removed, or an index error is thrown.
        adapter.items.removeAt(position)
        adapter.notifyDataSetChanged()
        fragment.requireActivity().setResult(Activity.RESULT_OK)
        // 使用 LiveEventBus 发布删除事件
        LiveEventBus.get<Int>("tally_type_delete").post(fragment.kind)
        LiveEventBus.get<Boolean>("tally_list_refresh").post(true)
    }

}
