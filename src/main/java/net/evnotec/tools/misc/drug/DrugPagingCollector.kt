/*
 * Feeds each paging emission for DrugActivity into its adapter. About 500 ms later it shows the
 * empty view if the adapter has no items.
 */
package net.evnotec.tools.misc.drug

import androidx.paging.PagingData
import net.evnotec.tools.db.entities.Drug

class DrugPagingCollector(private val activity: DrugActivity) : suspend (PagingData<Drug>) -> Unit {
    override suspend fun invoke(pagingData: PagingData<Drug>) {
        // After a load error this emission is skipped once and the flag is cleared
        if (activity.hasErrorState) {
            activity.hasErrorState = false
        } else {
            // This is posted before submitData is called. The 500 ms delay lets items arrive
            // before itemCount is checked.
            activity.listView.postDelayed({
                updateEmptyState(activity)
            }, 500)
            activity.pagingAdapter.submitData(pagingData)
        }
    }

    companion object {
        fun updateEmptyState(activity: DrugActivity) {
            val isShow = activity.pagingAdapter.itemCount == 0
            activity.setEmptyVisible(isShow)
        }
    }
}
