/*
 * Hands out the host activity's ViewModelStore, so ViewModels kept there live at activity scope,
 * not fragment scope.
 */
package net.evnotec.tools.music.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    return fragment.requireActivity().viewModelStore
  }
}
