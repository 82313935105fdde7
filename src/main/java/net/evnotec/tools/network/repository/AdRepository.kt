package net.evnotec.tools.network.repository

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.network.bean.EvnotecAd

/**
 * Repository over ToolsApi; request calls are wrapped with safeRequest and asFlow from
 * NetworkRepository.
 */
class AdRepository @Inject constructor(
    private val api: ToolsApi
) : NetworkRepository() {
    /** The older screens' form: the app-wide ToolsApi of ServiceLocator. */
    constructor() : this(net.evnotec.tools.ServiceLocator.getInstance().toolsApi)

    /** Counts a click on the ad in the background; the reply is not needed. */
    fun addClick(adId: Int) {
        CoroutineScope(Dispatchers.IO).launch { clickAd(adId) }
    }


    /**
     * 广告添加浏览量
     */
    suspend fun addAdView(adId: Int): Flow<HttpResult<Any>> {
        return asFlow(safeRequest { api.addAdView(adId) })
    }

    /**
     * 点击广告
     */
    suspend fun clickAd(adId: Int): Flow<HttpResult<Any>> {
        return asFlow(safeRequest { api.clickAd(adId) })
    }

    /**
     * Fetches the ad to show, wrapped in the same HttpResult flow as the view and click counters.
     */
    suspend fun getAd(): Flow<HttpResult<EvnotecAd>> {
        return asFlow(safeRequest { api.getAd() })
    }
}
