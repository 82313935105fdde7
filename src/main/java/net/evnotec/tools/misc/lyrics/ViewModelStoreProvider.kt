package net.evnotec.tools.misc.lyrics

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the activity's view model store, scoping view models to the activity; for a lazily
 * resolved owner, the owner is resolved only on invoke, not at construction.
 */
class ViewModelStoreProvider private constructor(
    private val store: () -> ViewModelStore
) : Function0<ViewModelStore> {

    constructor(activity: ComponentActivity) : this({ activity.viewModelStore })

    constructor(viewModelLazy: Lazy<ViewModelStoreOwner>) : this({ viewModelLazy.value.viewModelStore })

    override fun invoke(): ViewModelStore {
        return store()
    }
}
