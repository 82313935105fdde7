/*
 * Returns the activity's own ViewModelStore each time it is invoked, so ViewModels share its
 * lifetime.
 */
package net.evnotec.tools.tally

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SearchViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
