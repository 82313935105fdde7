/*
 * Defers reading the activity's default view-model factory until invoked, so it is fetched from
 * the activity at call time.
 */
package net.evnotec.tools.xmly

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class XimalayaActivitySpecialInlinedViewModelsClosure(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
