/*
 * Searches for and fetches BaiKe entries through ToolsApi. Each call is passed, with the caller's
 * success and error callbacks, to subscribeServerResponse, and no state is kept between calls.
 */
package net.evnotec.tools.network.repository

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.vo.BaiKe
import net.evnotec.tools.vo.BaiKeSearchItem

class BaiKeRepository {
    private val api: ToolsApi = ServiceLocator.getInstance().toolsApi

    fun searchBaiKe(
        word: String,
        callback: (List<BaiKeSearchItem>) -> Unit,
        error: (String) -> Unit
    ) {
        subscribeServerResponse(api.searchBaiKe(word), callback, error)
    }

    fun getBaiKe(url: String, callback: (BaiKe) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(api.getBaiKe(url), callback, error)
    }
}
