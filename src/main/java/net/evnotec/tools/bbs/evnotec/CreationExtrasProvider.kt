/*
 * Supplies CreationExtras for ViewModel creation. It uses the given producer when there is one and
 * otherwise falls back to the activity's defaults.
 */
package net.evnotec.tools.bbs.evnotec

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 默认 CreationExtras 提供者。
 */
internal class CreationExtrasProvider(
    private val producer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    /**
     * The fallback applies only when no producer was passed, because a producer's result is
     * non-null.
     */
    override fun invoke(): CreationExtras =
        producer?.invoke() ?: activity.defaultViewModelCreationExtras
}
