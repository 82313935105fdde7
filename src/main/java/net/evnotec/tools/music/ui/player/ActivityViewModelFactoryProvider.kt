/*
 * Returns the host activity's default ViewModel factory each time it is invoked, as a no-argument
 * function.
 */
package net.evnotec.tools.music.ui.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * 父 Activity ViewModelFactory 提供者
 */
internal class ActivityViewModelFactoryProvider(
    private val fragment: Fragment,
) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory {
        // Looked up on every call; throws if the fragment has no activity.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
