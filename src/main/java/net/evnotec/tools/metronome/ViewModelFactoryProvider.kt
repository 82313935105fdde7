/*
 * Returns the activity's default ViewModel factory each time it is invoked, read at call time
 * rather than construction.
 */
package net.evnotec.tools.metronome

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
