/*
 * Supplies the given activity's default ViewModelProvider.Factory, read on each call rather than
 * captured at construction.
 */
package net.evnotec.tools.misc

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class CloudSpaceActivitySpecialInlinedViewModelsClosure(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
