/*
 * Returns the activity's ViewModelStore when invoked, reading it at call time.
 */
package net.evnotec.tools.metronome

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
