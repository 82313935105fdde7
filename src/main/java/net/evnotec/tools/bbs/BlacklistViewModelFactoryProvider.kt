/*
 * Hands out the activity's default ViewModel factory, reading it when invoked rather than at
 * construction.
 */
package net.evnotec.tools.bbs

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class BlacklistViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
