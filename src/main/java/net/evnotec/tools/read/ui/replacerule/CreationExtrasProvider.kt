/*
 * Supplies ViewModel creation extras, using the given producer when there is one and otherwise the
 * activity's defaults.
 */
package net.evnotec.tools.read.ui.replacerule

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
