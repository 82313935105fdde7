/*
 * Supplies CreationExtras for a ViewModel lookup, using the producer's result when there is one
 * and otherwise the activity's default extras.
 */
package net.evnotec.tools.bbs.evnotec

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class DetailsExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
