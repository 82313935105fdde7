/*
 * Shows a fetched tally list in the activity's adapter. It first syncs the adapter's period, then
 * switches the list background between a filled look and an empty-state look.
 */
package net.evnotec.tools.tally

import net.evnotec.tools.vo.tally.base.MultiItemTally
import resources.ColorIds
import resources.DrawableIds

// 抽出来的 lambda：根据返回的账单列表更新 UI
internal class TallyListUpdater(
    private val adapter: TallyActivity.TallyAdapter,
    private val activity: TallyActivity
) : (List<MultiItemTally>?) -> Unit {
    override fun invoke(listTemp: List<MultiItemTally>?) {
        adapter.period = activity.period
        // listTemp must not be null. An empty list gets the empty background and a content
        // description, and it clears the adapter.
        if (listTemp!!.isNotEmpty()) {
            activity.binding.recordList.setBackgroundResource(ColorIds.tally_list_background)
            adapter.setItems(listTemp)
        } else {
            activity.binding.recordList.setBackgroundResource(DrawableIds.tally_empty_background)
            activity.binding.recordList.contentDescription = "暂无账单记录"
            adapter.setItems(listOf())
        }
    }
}
