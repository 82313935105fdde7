/*
 * Returns the activity's default ViewModel factory on every call, for places that expect a
 * function producing a factory.
 */
package net.evnotec.tools.note.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// 包装Activity的viewModelProviderFactory getter
class ViewModelFactoryGetter(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
