/*
 * Supplies creation extras in falling order: the producer's result, then the owner's default
 * extras when it has a default factory, else Empty; the owner lazy is read only if needed.
 */
package net.evnotec.tools.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Creation extras supplier for lazy delegate
 */
class CreationExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val viewModelStoreOwnerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() 
            ?: (viewModelStoreOwnerLazy.value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras 
            ?: CreationExtras.Empty
    }
}
