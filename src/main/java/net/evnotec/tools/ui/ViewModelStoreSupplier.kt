/*
 * Returns the owner's view model store, forcing the owner lazy to initialize on the first call.
 */
package net.evnotec.tools.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModel store supplier for lazy delegate
 */
class ViewModelStoreSupplier(private val viewModelStoreOwnerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = viewModelStoreOwnerLazy.value.viewModelStore
}
