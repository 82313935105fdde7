package net.evnotec.tools.read.ui.read

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val producer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null producer, or one returning null, falls back to the activity's default extras.
        producer?.invoke()?.let { return it }
        return activity.defaultViewModelCreationExtras
    }
}
