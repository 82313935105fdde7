/*
 * Returns the host activity's ViewModelStore on each call, so view models live at activity scope.
 */
package net.evnotec.tools.tally

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
