/*
 * Wraps a plain function as a LiveData Observer that compares equal to any other adapter wrapping
 * the same function, so it can be found again and removed.
 */
package net.evnotec.tools.tally

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(
    private val function: Function1<T, Unit>
) : Observer<T>, FunctionAdapter {
  override fun onChanged(value: T) {
    function(value)
  }

  override fun getFunctionDelegate(): Function<*> = function

  // Two observers are equal when they wrap the same function
  override fun equals(other: Any?): Boolean =
      if (other is Observer<*> && other is FunctionAdapter)
        getFunctionDelegate() == other.getFunctionDelegate()
      else false

  /**
   * Hashes the same delegate that equals compares, so equal observers share a hash.
   */
  override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
