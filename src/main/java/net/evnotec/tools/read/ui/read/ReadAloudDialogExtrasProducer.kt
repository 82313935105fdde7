/*
 * Supplies CreationExtras lazily. The given producer wins when present, then the owner's default
 * extras if it offers them, else CreationExtras.Empty.
 */
package net.evnotec.tools.read.ui.read

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

public class ReadAloudDialogExtrasProducer(
        private val extrasProducer: (() -> CreationExtras)?,
        private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // owner.value is only resolved when no producer is given.
        return extrasProducer?.invoke() ?: (owner.value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
