/*
 * Returns the host activity's default view model factory, so view models are built the same way
 * the activity builds them.
 */
package net.evnotec.tools.read.ui.bookshelf

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
