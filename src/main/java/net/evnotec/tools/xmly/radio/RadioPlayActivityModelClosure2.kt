/*
 * Produces a factory that builds view models through their no-argument constructors.
 */
package net.evnotec.tools.xmly.radio

import androidx.lifecycle.ViewModelProvider

internal object RadioPlayActivityModelClosure2 : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()
}
