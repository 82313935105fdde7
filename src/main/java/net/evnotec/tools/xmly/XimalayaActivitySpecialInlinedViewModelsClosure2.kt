/*
 * Supplies the activity's ViewModelStore on demand, reading it afresh from the activity on each
 * invoke.
 */
package net.evnotec.tools.xmly

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class XimalayaActivitySpecialInlinedViewModelsClosure2(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
