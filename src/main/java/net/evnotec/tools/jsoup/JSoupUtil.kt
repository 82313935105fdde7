/*
 * Downloads one page with Jsoup and returns it parsed, adding a Cookie header only when a
 * non-empty cookie is given.
 */
package net.evnotec.tools.jsoup

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * Fetches and parses one page of the AM forum; the cookie (the login's Set-Cookie values) is sent
 * for the pages that need a signed-in member.
 */
object JSoupUtil {
    private const val TIMEOUT_MS = 15_000

    /**
     * JvmOverloads lets Java callers use getDoc(url) without a cookie.
     */
    @JvmStatic
    @JvmOverloads
    fun getDoc(url: String, cookie: String? = null): Document {
        val connection = Jsoup.connect(url).timeout(TIMEOUT_MS)
        if (!cookie.isNullOrEmpty()) connection.header("Cookie", cookie)
        return connection.get()
    }
}
