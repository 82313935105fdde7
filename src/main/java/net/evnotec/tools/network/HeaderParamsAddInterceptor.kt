package net.evnotec.tools.network

import okhttp3.Interceptor
import okhttp3.Response
import resources.TokenManager

/**
 * Adds a login token to every request as the "token" header: the app's, for the tools back-end,
 * unless [tokenOf] reads another; requests go out without it while nobody is logged in.
 */
class HeaderParamsAddInterceptor(
    private val tokenOf: () -> String? = { TokenManager.instance?.token }
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = tokenOf()
        val request = if (token.isNullOrEmpty()) chain.request()
        else chain.request().newBuilder().header("token", token).build()
        return chain.proceed(request)
    }
}
