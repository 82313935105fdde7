package net.evnotec.tools.misc.lyrics

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the activity's default view model factory when invoked; for a fragment, the owner's own
 * default factory, falling back to the fragment's when the owner provides none.
 */
class ViewModelFactoryProvider private constructor(
    private val factory: () -> ViewModelProvider.Factory
) : Function0<ViewModelProvider.Factory> {

    constructor(activity: ComponentActivity) : this({ activity.defaultViewModelProviderFactory })

    constructor(fragment: Fragment, viewModelLazy: Lazy<ViewModelStoreOwner>) : this({
        viewModelLazy.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelProviderFactory
            else fragment.defaultViewModelProviderFactory
        }
    })

    override fun invoke(): ViewModelProvider.Factory {
        return factory()
    }
}
