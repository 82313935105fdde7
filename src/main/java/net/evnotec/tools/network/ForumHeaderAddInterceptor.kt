/*
 * Reads the forum token anew for each request, so logging in or out takes effect without
 * rebuilding the client; with no TokenManager instance, or a null or empty token, the request
 * passes through untouched.
 */
package net.evnotec.tools.network

import okhttp3.Interceptor
import okhttp3.Response
import resources.TokenManager

/**
 * Adds the forum login token (kept in prefs under forum_token) to every forum request as the
 * "token" header; requests go out without it while nobody is logged in to the forum.
 */
class ForumHeaderAddInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = TokenManager.instance?.forumToken
        // header() replaces any token header already on the request instead of adding a second
        // one.
        val request = if (token.isNullOrEmpty()) chain.request()
        else chain.request().newBuilder().header("token", token).build()
        return chain.proceed(request)
    }
}
