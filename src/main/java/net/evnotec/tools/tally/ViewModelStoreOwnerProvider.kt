/*
 * Callable that calls the wrapped function on every invoke, caching nothing.
 */
package net.evnotec.tools.tally

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(val function: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return function()
    }
}
