/*
 * Supplies ViewModel creation extras: the given producer's non-null result, or else the host
 * activity's defaults, so an attached fragment is needed for the fallback.
 */
package net.evnotec.tools.music.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?, private val fragment: Fragment) :
  () -> CreationExtras {
  override fun invoke(): CreationExtras {
    return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
  }
}
