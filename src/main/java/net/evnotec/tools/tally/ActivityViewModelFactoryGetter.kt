/*
 * Supplies the default ViewModel factory of the fragment's host activity on each call; throws if
 * the fragment is detached.
 */
package net.evnotec.tools.tally

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryGetter(val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
