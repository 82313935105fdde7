/*
 * Returns the activity's view model store whenever invoked, serving as a store producer.
 */
package net.evnotec.tools.course

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
