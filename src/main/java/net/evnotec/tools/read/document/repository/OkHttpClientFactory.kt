/*
 * Supplies a new default OkHttpClient each time it is invoked.
 */
package net.evnotec.tools.read.document.repository

import okhttp3.OkHttpClient

object OkHttpClientFactory : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        return OkHttpClient()
    }
}
