/*
 * Fetches the latest push and records push clicks through SoundBackApi, passing results to
 * callbacks.
 */
package net.evnotec.tools.network.repository

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.SoundBackApi
import net.evnotec.tools.vo.Push

class PushRepository {
    private val api: SoundBackApi = ServiceLocator.getInstance().soundBackApi

    fun latestPush(callback: (Push) -> Unit, error: (String) -> Unit) {
        api.getLatestPush().subscribeServerResponse(callback, error)
    }

    fun addClick(id: Int, error: (String) -> Unit) {
        // The empty success lambda drops the response, so only errors reach the caller.
        api.addPushClickCount(id).subscribeServerResponse({}, error)
    }
}
