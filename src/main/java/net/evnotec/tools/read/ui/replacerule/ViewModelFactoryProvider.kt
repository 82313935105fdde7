/*
 * Returns the activity's default ViewModel factory when invoked, so the read waits until the
 * factory is needed.
 */
package net.evnotec.tools.read.ui.replacerule

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
