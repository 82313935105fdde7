/*
 * Returns the activity's default view model factory whenever invoked, serving as a factory
 * producer.
 */
package net.evnotec.tools.course

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
