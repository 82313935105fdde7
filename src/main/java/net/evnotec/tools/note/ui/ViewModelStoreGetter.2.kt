package net.evnotec.tools.note.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    /**
     * Reads the activity's store only when invoked, so the ViewModel is scoped to the activity.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
