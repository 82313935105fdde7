/*
 * Builds a new OkHttpClient with default settings on each call.
 */
package net.evnotec.tools.read.document.ui

import okhttp3.OkHttpClient

object OkHttpClientProvider : () -> OkHttpClient {

    override fun invoke(): OkHttpClient {
        return OkHttpClient()
    }
}
