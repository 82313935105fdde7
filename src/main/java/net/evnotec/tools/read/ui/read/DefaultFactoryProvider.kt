/*
 * Supplies the activity's default ViewModel factory through a no-argument function object, fetched
 * again on each invoke.
 */
package net.evnotec.tools.read.ui.read

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val activity: ComponentActivity) :
        () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
