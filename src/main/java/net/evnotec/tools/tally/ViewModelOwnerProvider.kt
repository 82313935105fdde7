/*
 * Supplies a ViewModelStoreOwner by calling the wrapped function each time it is asked.
 */
package net.evnotec.tools.tally

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(
    private val function: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = function()
}
