/*
 * Supplies CreationExtras for view model creation. It prefers the given producer and falls back to
 * the activity's own defaults.
 */
package net.evnotec.tools.tally

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// Extracted lambda for providing CreationExtras
internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: androidx.activity.ComponentActivity
) : (() -> CreationExtras) {
    override fun invoke(): CreationExtras {
        // A null producer selects the activity's default extras.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
