/*
 * Exposes the host activity's ViewModelStore as a no-argument function, so view models resolved
 * through it share the activity's scope.
 */
package net.evnotec.tools.music.ui.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * 父 Activity ViewModelStore 提供者
 */
internal class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        // Throws when the fragment is not attached to an activity.
        return fragment.requireActivity().viewModelStore
    }
}
