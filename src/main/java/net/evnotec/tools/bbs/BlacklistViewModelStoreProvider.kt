/*
 * Returns the activity's ViewModel store when invoked, so ViewModels are scoped to that activity.
 */
package net.evnotec.tools.bbs

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class BlacklistViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
