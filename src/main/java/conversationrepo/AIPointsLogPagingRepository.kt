/*
 * Exposes the points log as a Paging flow, building an AIPointsLogPagingSource over DocApi
 * whenever the Pager needs one.
 */
package conversationrepo

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.document.api.DocApi
import net.evnotec.tools.AI.data.model.AIPointsLog
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.AI.data.paging.AIPointsLogPagingSource

/**
 * 积分日志 Paging 仓库
 */
class AIPointsLogPagingRepository(
    private val docApi: DocApi
) {
    fun pagingFlow(): Flow<PagingData<AIPointsLog>> {
        val pagingConfig = PagingConfig(
            // 每页大小
            pageSize = 20,
            // 预取距离：距离已加载数据末尾多少条时触发加载下一页
            prefetchDistance = 1,
            // 是否提供占位符
            enablePlaceholders = false,
            // 初始化加载数量，默认为 pageSize * 3
            initialLoadSize = 20
        )
        // The factory runs for each new paging generation, and the source gets the config's page
        // size so its requests match pageSize.
        return Pager(pagingConfig) {
            AIPointsLogPagingSource(docApi, pagingConfig.pageSize)
        }.flow
    }
}
