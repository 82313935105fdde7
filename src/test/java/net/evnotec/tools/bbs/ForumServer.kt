/*
 * Lazily starts one shared ReplacementServer on a free port and points four base-URL system
 * properties at paths on it.
 */
package net.evnotec.tools.bbs

import server.ReplacementServer

/** One replacement server for the forum tests, with the app's base-URL settings pointed at it. */
object ForumServer {
    val server: ReplacementServer by lazy {
        ReplacementServer.start(0).also {
            System.setProperty("evnotec.forum", it.url() + "forum/api/")
            System.setProperty("evnotec.tools", it.url() + "tool/")
            System.setProperty("evnotec.zd", it.url() + "zd/api/")
            System.setProperty("evnotec.am", it.url() + "am/")
        }
    }

    /**
     * Repeat calls return the same server.
     */
    fun start() = server
}
