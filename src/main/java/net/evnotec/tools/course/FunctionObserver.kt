package net.evnotec.tools.course

import androidx.lifecycle.Observer

/**
 * Equality follows the wrapped function, so one wrapping the same function counts as an already
 * registered observer.
 */
class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }

    // Observers wrapping the same function are treated as equal
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver<*> && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
