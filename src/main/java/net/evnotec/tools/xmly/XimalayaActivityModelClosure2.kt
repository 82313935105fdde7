/*
 * Lazily supplies a factory that builds view models through their no-argument constructors.
 */
package net.evnotec.tools.xmly

import androidx.lifecycle.ViewModelProvider

object XimalayaActivityModelClosure2 : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return ViewModelProvider.NewInstanceFactory()
    }
}
