/*
 * Supplies the given activity's ViewModelStore each time it is invoked, so view models are scoped
 * to that activity.
 */
package net.evnotec.tools.forum

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class BaseThreadDetailsActivitySpecialInlinedViewModelsClosure2(private val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
