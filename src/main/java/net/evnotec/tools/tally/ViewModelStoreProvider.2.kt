package net.evnotec.tools.tally

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(val lazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // First access resolves the lazy owner; later calls reuse it.
        return lazy.value.viewModelStore
    }
}
