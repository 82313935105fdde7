/*
 * Supplies ViewModel creation extras from the given producer, falling back to the activity's
 * defaults when it is absent or returns null.
 */
package net.evnotec.tools.metronome

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(private val extrasProducer: (() -> CreationExtras?)?, private val activity: ComponentActivity) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
