/*
 * Collects one HttpResult for the code-carrying transformFlow. Code 0 hands its data to callback;
 * otherwise error gets -1 and the server message, or the repository context's no-message string
 * when that message is null.
 */
package net.evnotec.tools.network.repository

import kotlinx.coroutines.flow.FlowCollector
import net.evnotec.tools.network.bean.HttpResult
import resources.ResourceIds3

internal class NetworkRepositoryTransformFlowClosure6<T>(
    private val callback: (T) -> Unit,
    private val error: (Int, String) -> Unit,
    private val repository: NetworkRepository,

    ) : FlowCollector<HttpResult<T>> {
    override suspend fun emit(value: HttpResult<T>) {
        if (value.code == 0) {
            callback(value.data!!)
        } else {
            val msg = value.msg ?: repository.context.getString(ResourceIds3.no_msg)
            error(-1, msg)
        }
    }
}
