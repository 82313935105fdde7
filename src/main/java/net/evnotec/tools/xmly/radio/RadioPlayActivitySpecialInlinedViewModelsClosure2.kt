/*
 * Supplies the given activity's ViewModelStore each time it is invoked, for use as a view-model
 * store provider.
 */
package net.evnotec.tools.xmly.radio

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class RadioPlayActivitySpecialInlinedViewModelsClosure2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
