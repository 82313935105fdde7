/*
 * Returns the activity's ViewModelStore, read at each call when a view model is looked up.
 */
package net.evnotec.tools.vision

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : (() -> ViewModelStore) {
    override fun invoke() = activity.viewModelStore
}
