/*
 * Returns the activity's default view-model factory on each call, for places that expect a
 * factory-producing function.
 */
package net.evnotec.tools.misc.poetry

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
