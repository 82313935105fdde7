/*
 * Returns the host activity's ViewModelStore, scoping ViewModels to the activity, not the
 * fragment.
 */
package net.evnotec.tools.music.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreGetter(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
