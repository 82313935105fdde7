/*
 * Supplies the given activity's default ViewModel factory each time it is invoked, as a lazy
 * factory producer.
 */
package net.evnotec.tools.tally

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SearchDefaultFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
