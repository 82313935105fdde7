/*
 * Chooses a ViewModelProvider.Factory lazily. It uses the owner's default factory when the owner
 * provides one, and otherwise falls back to the fragment's own default factory.
 */
package net.evnotec.tools.read.ui.read

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

public class ReadAloudDialogFactoryProducer(
        private val fragment: Fragment,
        private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The Lazy owner is only resolved here, on invoke.
        return (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
    }
}
