/*
 * Wraps a plain function as a LiveData Observer that forwards each change to it, with equality
 * based on the wrapped function rather than the wrapper.
 */
package net.evnotec.tools.metronome

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ChangeObserverAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) = function(value)

    /**
     * Two adapters around the same function compare equal, so a freshly built wrapper still
     * matches one registered earlier.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
