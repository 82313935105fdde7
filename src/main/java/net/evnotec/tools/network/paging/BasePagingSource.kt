/*
 * Supplies the shared refresh key: on refresh, paging restarts from the prevKey of the page
 * nearest the anchor position.
 */
package net.evnotec.tools.network.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

abstract class BasePagingSource<Key : Any, Value : Any> : PagingSource<Key, Value>() {

    override fun getRefreshKey(state: PagingState<Key, Value>): Key? {
        // No anchor yields null. The forum, ZD and drug sources here always set prevKey to null,
        // so their refresh restarts from page 1 through their `key ?: 1` default.
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey
        }
    }
}
