/*
 * Exposes the two login calls of ToolsApi, by phone and password or by code, as Flows of
 * HttpResult<User>, each request wrapped in safeRequest before being handed to asFlow.
 */
package net.evnotec.tools.network.repository

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.network.bean.User

class LoginRepository @Inject constructor(
    private val api: ToolsApi
) : NetworkRepository() {
    suspend fun login(phone: String, password: String): Flow<HttpResult<User>> =
        asFlow(safeRequest { api.login(phone, password) })

    suspend fun loginBy(code: String): Flow<HttpResult<User>> =
        asFlow(safeRequest { api.loginBy(code) })
}
