/*
 * Wraps a lambda as a LiveData Observer whose equality and hash follow the wrapped function. Two
 * adapters around the same lambda therefore compare equal.
 */
package net.evnotec.tools.read.ui.read

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

public class ObserverFunctionAdapter(
        private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Matches any Observer that also is a FunctionAdapter with an equal delegate.
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override val functionDelegate
        get() = function

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
