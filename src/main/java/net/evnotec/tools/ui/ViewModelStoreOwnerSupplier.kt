/*
 * Turns the producer's result into a ViewModelStoreOwner by cast; a result of another type throws
 * ClassCastException.
 */
package net.evnotec.tools.ui

import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModelStoreOwner supplier for lazy delegate
 */
class ViewModelStoreOwnerSupplier(private val viewModelStoreOwnerProducer: () -> Any?) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return viewModelStoreOwnerProducer() as ViewModelStoreOwner
    }
}
