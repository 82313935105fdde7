package net.evnotec.tools.network.repository

import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

/**
 * Error handler for the tally download flow: emits an HTTP 400 response instead of the failure.
 */
internal class MiscRepositoryDownloadTallyClosure3 :
    suspend (FlowCollector<Response<ResponseBody>>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Response<ResponseBody>>, e: Throwable) {
        // A fixed status of 400 lets collectors treat any thrown failure as an ordinary
        // unsuccessful response rather than an exception.
        val response = Response.error<ResponseBody>(
            400,
            "访问出错".toResponseBody()
        )
        // The collector receives this error response in place of the failure, so the flow does not
        // fail.
        collector.emit(response)
    }
}
