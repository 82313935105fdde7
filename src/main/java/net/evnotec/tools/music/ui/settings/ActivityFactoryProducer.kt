/*
 * Supplies the host activity's default ViewModel factory, read when invoked, so the fragment must
 * be attached by then.
 */
package net.evnotec.tools.music.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory {
    return fragment.requireActivity().defaultViewModelProviderFactory
  }
}
