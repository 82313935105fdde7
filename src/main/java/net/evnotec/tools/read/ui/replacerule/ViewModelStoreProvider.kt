/*
 * Returns the activity's ViewModelStore on each call, which scopes ViewModels to that activity.
 */
package net.evnotec.tools.read.ui.replacerule

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
