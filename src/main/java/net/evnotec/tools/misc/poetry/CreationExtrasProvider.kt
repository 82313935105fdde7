/*
 * Supplies view-model creation extras. It uses the given producer's result when the producer
 * exists and returns non-null, and otherwise falls back to the activity's default extras.
 */
package net.evnotec.tools.misc.poetry

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
