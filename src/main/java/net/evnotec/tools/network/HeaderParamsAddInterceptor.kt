/*
 * Reads the app token for each request and passes the request through unchanged when there is no
 * TokenManager instance or the token is null or empty.
 */
package net.evnotec.tools.network

import okhttp3.Interceptor
import okhttp3.Response
import resources.TokenManager

/**
 * Adds the app's login token to every tools back-end request as the "token" header; requests go
 * out without it while nobody is logged in.
 */
class HeaderParamsAddInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = TokenManager.instance?.token
        // header() overwrites an existing token header rather than appending one.
        val request = if (token.isNullOrEmpty()) chain.request()
        else chain.request().newBuilder().header("token", token).build()
        return chain.proceed(request)
    }
}
