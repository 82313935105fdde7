/*
 * This supplies the given activity's ViewModelStore, so view models are scoped to that activity's
 * lifetime.
 */
package net.evnotec.tools.xmly.album

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class AlbumDetailActivitySpecialInlinedViewModelsClosure2(val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
