/*
 * This supplies a NewInstanceFactory, which builds view models through their no-argument
 * constructors.
 */
package net.evnotec.tools.xmly.album

import androidx.lifecycle.ViewModelProvider

object AlbumDetailActivityModelClosure2 : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // A new factory is created on every call.
        return ViewModelProvider.NewInstanceFactory();
    }
}
