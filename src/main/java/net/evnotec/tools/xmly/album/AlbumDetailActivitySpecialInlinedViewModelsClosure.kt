/*
 * This factory producer hands back the given activity's default view-model factory, read on each
 * invocation rather than at construction.
 */
package net.evnotec.tools.xmly.album

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class AlbumDetailActivitySpecialInlinedViewModelsClosure(val activity: ComponentActivity) :
        () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
