/*
 * Returns the activity's default ViewModelProvider.Factory, read fresh at each call rather than
 * captured.
 */
package net.evnotec.tools.vision

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val activity: ComponentActivity) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
