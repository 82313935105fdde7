/*
 * Supplies creation extras for a view model: the given producer's extras when a producer exists,
 * otherwise the host activity's defaults. requireActivity throws when the fragment is detached.
 */
package net.evnotec.tools.read.ui.bookshelf

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
