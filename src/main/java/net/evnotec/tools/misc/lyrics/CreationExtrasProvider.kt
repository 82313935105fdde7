package net.evnotec.tools.misc.lyrics

import androidx.activity.ComponentActivity
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Uses the given provider's extras when present, otherwise the activity's default creation extras;
 * for a lazily resolved owner, the owner's default extras, or Empty when it has no default factory.
 */
class CreationExtrasProvider private constructor(
    private val provider: (() -> CreationExtras)?,
    private val defaults: () -> CreationExtras
) : Function0<CreationExtras> {

    constructor(provider: (() -> CreationExtras)?, activity: ComponentActivity) :
        this(provider, { activity.defaultViewModelCreationExtras })

    // The owner lazy is only touched when no producer is given.
    constructor(extrasProducer: (() -> CreationExtras)?, viewModelLazy: Lazy<ViewModelStoreOwner>) :
        this(extrasProducer, {
            viewModelLazy.value.let { owner ->
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
        })

    override fun invoke(): CreationExtras {
        return provider?.invoke() ?: defaults()
    }
}
