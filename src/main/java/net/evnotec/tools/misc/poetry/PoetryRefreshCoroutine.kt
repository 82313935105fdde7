/*
 * Submits a new page stream to the activity's adapter and, 500 ms later, sets emptyState from
 * whether the adapter holds any items.
 */
package net.evnotec.tools.misc.poetry

import androidx.paging.PagingData
import net.evnotec.tools.db.entities.Poetry

class PoetryRefreshCoroutine(private val activity: PoetryActivity) :
    suspend (PagingData<Poetry>) -> Unit {

    override suspend fun invoke(poetries: PagingData<Poetry>) {
        // The check is posted before the call because submitData suspends.
        activity.handler.postDelayed({
            activity.emptyState = activity.adapter.itemCount == 0
        }, 500)
        activity.adapter.submitData(poetries)
    }
}
