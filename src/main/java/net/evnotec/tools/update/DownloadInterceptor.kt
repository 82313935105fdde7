/*
 * Wraps each response's body in a DownloadResponseBody, so the callback hears every read of the
 * body with the bytes read so far and the length.
 */
package net.evnotec.tools.update

import okhttp3.Interceptor
import okhttp3.Response

class DownloadInterceptor(val callback: (Float, Long) -> Unit) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return response.newBuilder().body(
            DownloadResponseBody(
                response.body!!,
                callback
            )
        ).build()
    }
}
