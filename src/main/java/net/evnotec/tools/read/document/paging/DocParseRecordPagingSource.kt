/*
 * Feeds Paging with document parse records one 1-based page at a time from DocApi. Non-zero codes,
 * missing data and thrown exceptions all become LoadResult.Error rather than escaping.
 */
package net.evnotec.tools.read.document.paging

import androidx.paging.PagingSource

import net.evnotec.tools.network.paging.BasePagingSource
import net.evnotec.tools.read.document.model.DocParseRecord

import app.document.api.DocApi

class DocParseRecordPagingSource(
    private val api: DocApi,
) :
    BasePagingSource<Int, DocParseRecord>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DocParseRecord> {
        try {
            // Paging passes a null key on the first load, so loading starts at page 1.
            val page = params.key ?: 1
            val result = api.getDocumentList(0,pageNum = page, pageSize = params.loadSize)
            if (result.code == 0) {
                val pageInfo = result.data ?: return LoadResult.Error(NullPointerException("page result is null"))
                // With pages = 3, page 3 gets prevKey 2 and nextKey null, ending the list; a null
                // result list gives an empty page.
                return LoadResult.Page(
                    data = pageInfo.result ?: emptyList(),
                    prevKey = if (page == 1) null else page-1,
                    nextKey = if (page >= pageInfo.pages) null else page+1
                )
            } else {
                return LoadResult.Error(java.lang.RuntimeException(result.msg ?: "加载失败"))
            }
        } catch (ex: Exception) {
            return LoadResult.Error(ex)
        }
    }
}
