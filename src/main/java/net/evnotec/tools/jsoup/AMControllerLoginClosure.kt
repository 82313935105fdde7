/*
 * Adapts AMParser.login into an IOExecutor.IOTask whose run returns that call's string unchanged.
 */
package net.evnotec.tools.jsoup

import net.evnotec.tools.IOExecutor

class AMControllerLoginClosure(private val username: String,
                                  private val password: String) : IOExecutor.IOTask<String> {
    override fun run(): String {
        return AMParser.login(username, password)
    }
}
