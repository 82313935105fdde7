/*
 * Hands back the activity's ViewModelStore on every call, scoping created ViewModels to that
 * activity.
 */
package net.evnotec.tools.note.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// 包装Activity的viewModelStore getter
class ViewModelStoreGetter(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
