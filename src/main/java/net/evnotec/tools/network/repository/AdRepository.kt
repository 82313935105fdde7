package net.evnotec.tools.network.repository

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.network.bean.EvnotecAd
import net.evnotec.tools.vo.Ad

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
     * The older screens' form: the ad to show, or null when the server has none, on the main
     * thread; a failed request reports its message instead.
     */
    fun getAd(onSuccess: (Ad?) -> Unit, onError: (String) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = try {
                api.getAd()
            } catch (e: Exception) {
                onError("哎呀，访问出错了")
                return@launch
            }
            onSuccess(result.data?.let { ad ->
                Ad().apply {
                    isAd = true
                    id = ad.id
                    title = ad.title
                    content = ad.content
                    actionType = ad.actionType
                    actionParam = ad.actionParam
                    sourceUrl = ad.sourceUrl
                }
            })
        }
    }

    /** Counts a view of the ad in the background; the reply is not needed. */
    fun addViews(adId: Int) {
        CoroutineScope(Dispatchers.IO).launch { addAdView(adId) }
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
