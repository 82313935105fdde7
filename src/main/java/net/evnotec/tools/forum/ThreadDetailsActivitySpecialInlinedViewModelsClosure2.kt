/*
 * Function object that returns the wrapped activity's ViewModelStore on each call, scoping view
 * models to that activity.
 */
package net.evnotec.tools.forum

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ThreadDetailsActivitySpecialInlinedViewModelsClosure2(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
