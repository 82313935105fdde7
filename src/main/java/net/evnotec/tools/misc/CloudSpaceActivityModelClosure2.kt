/*
 * Each call returns a fresh NewInstanceFactory, which builds view models through no-argument
 * constructors.
 */
package net.evnotec.tools.misc

import androidx.lifecycle.ViewModelProvider

object CloudSpaceActivityModelClosure2 : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return ViewModelProvider.NewInstanceFactory()
    }
}
