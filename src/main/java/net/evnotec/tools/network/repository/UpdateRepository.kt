/*
 * Fetches the latest app version as a one-value flow; safeRequest turns a thrown failure into an
 * error result.
 */
package net.evnotec.tools.network.repository

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.vo.AppVer

class UpdateRepository @Inject constructor(private val api: ToolsApi) : NetworkRepository() {

    suspend fun getLatestAppVer(): Flow<HttpResult<AppVer>> {
        // The evnotec.updates system property overrides the base URL; when it is unset, the
        // default is used.
        val result = safeRequest { api.getLatestAppVer(System.getProperty("evnotec.updates", "https://updates.example/v2/") + "app/latest?packageName=net.evnotec.tools") }
        return asFlow(result)
    }
}
