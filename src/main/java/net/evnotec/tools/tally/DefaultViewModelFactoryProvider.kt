/*
 * Supplies the activity's default ViewModel factory as a function value. The factory is read on
 * each call, not captured at construction.
 */
package net.evnotec.tools.tally

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// Extracted lambda for providing default ViewModel factory
internal class DefaultViewModelFactoryProvider(private val activity: androidx.activity.ComponentActivity) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
