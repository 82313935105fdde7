/*
 * Returns the activity's ViewModelStore on each call, so the view models it yields share the
 * activity's scope.
 */
package net.evnotec.tools.read.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
