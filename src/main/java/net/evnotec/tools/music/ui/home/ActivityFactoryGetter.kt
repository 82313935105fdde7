/*
 * Hands out the host activity's default ViewModel factory; requireActivity throws when the
 * fragment is not attached.
 */
package net.evnotec.tools.music.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryGetter(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
