/*
 * Supplies ViewModel creation extras: the given producer's non-null result, or else the host
 * activity's defaults, which requireActivity reaches only while the fragment is attached.
 */
package net.evnotec.tools.music.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?, private val fragment: Fragment) :
  () -> CreationExtras {
  override fun invoke(): CreationExtras {
    return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
  }
}
