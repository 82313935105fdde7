/*
 * Parses the query into a map once, at construction; getAttr returns null for a name that is
 * absent.
 */
package net.evnotec.tools.jsoup

/**
 * Reads the query parameters of a forum link ("forum.php?mod=viewthread&tid=3" gives tid "3");
 * "&amp;" separators are read like "&".
 */
class UrlParser(url: String?) {
    private val params = HashMap<String, String>()

    init {
        val query = url?.substringAfter('?', "").orEmpty().replace("&amp;", "&")
        for (pair in query.split('&')) {
            val key = pair.substringBefore('=')
            // "a&b=2" gives a an empty value, a repeated key keeps its last value, and a url
            // without "?" leaves the map empty.
            if (key.isNotEmpty()) params[key] = pair.substringAfter('=', "")
        }
    }

    fun getAttr(name: String): String? = params[name]
}
