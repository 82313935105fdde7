/*
 * Exposes the activity's default ViewModel factory as a no-argument function, read anew on each
 * call.
 */
package net.evnotec.tools.note.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryGetter(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
