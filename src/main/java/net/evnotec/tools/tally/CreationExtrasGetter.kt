/*
 * Yields the producer's extras when a producer exists and returns non-null; otherwise falls back
 * to the host activity's default creation extras.
 */
package net.evnotec.tools.tally

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasGetter(val extrasProducer: Function0<CreationExtras?>?, val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
