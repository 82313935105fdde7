/*
 * Supplies view model creation extras from the fragment's host activity as a no-argument function.
 */
package net.evnotec.tools.music.ui.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 父 Activity 创建 extras 提供者
 */
internal class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        // A non-null producer result wins; otherwise the activity defaults are used, which throws
        // when the fragment is detached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
