/*
 * Adapts a plain one-argument function into a LiveData Observer that passes each value to it.
 * Equality and hashing use the wrapped function, so two wrappers around the same function compare
 * equal.
 */
package net.evnotec.tools.read.ui.read

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
       return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override val functionDelegate: Function<*>
        get() = function

}
