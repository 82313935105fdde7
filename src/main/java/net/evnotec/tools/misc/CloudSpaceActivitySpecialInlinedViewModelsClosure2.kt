/*
 * Returns the given activity's ViewModelStore, read on each call, so view models are scoped to
 * that activity.
 */
package net.evnotec.tools.misc

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class CloudSpaceActivitySpecialInlinedViewModelsClosure2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
