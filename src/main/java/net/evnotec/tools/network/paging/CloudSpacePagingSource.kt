/*
 * Pages cloud files from ToolsApi through the base paging source.
 */
package net.evnotec.tools.network.paging

import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.vo.CloudFile
import net.evnotec.tools.vo.PageInfo

class CloudSpacePagingSource(private val api: ToolsApi) :
    BaseToolsPagingSource<Int, CloudFile>() {

    override suspend fun requestResult(page: Int, loadSize: Int): HttpResult<PageInfo<CloudFile>> {
        // loadSize is not passed on, so the response decides how many files each page holds.
        return api.getCloudFiles(page)
    }

}
