/*
 * Adapts two plain lambdas into an IOExecutor.ExecuteCallback for string results.
 */
package net.evnotec.tools.jsoup

import net.evnotec.tools.IOExecutor

class AMControllerLoginClosure2(val callback: (String) -> Unit,
                                val error: (String) -> Unit) :
        IOExecutor.ExecuteCallback<String> {
    override fun onSuccess(s: String?) {
        // A null success value is dropped, so callback does not run.
        s?.let(callback)
    }

    override fun onError(s: String?) {
        // A null becomes an empty string, so error still runs.
        error.invoke(s ?: "")
    }

}
