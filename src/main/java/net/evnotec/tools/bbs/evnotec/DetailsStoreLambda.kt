/*
 * Supplies the activity's own ViewModelStore on each call, as the store for ViewModel lookup.
 */
package net.evnotec.tools.bbs.evnotec

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class DetailsStoreLambda(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
