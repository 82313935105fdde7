/*
 * Returns the host activity's ViewModelStore, so view models obtained through it are shared at
 * activity scope.
 */
package net.evnotec.tools.read.ui.bookshelf

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelOwnerProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
