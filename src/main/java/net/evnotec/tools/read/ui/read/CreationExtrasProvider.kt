/*
 * Supplies view model CreationExtras, preferring the given producer's result and otherwise using
 * the activity's defaults.
 */
package net.evnotec.tools.read.ui.read

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * @ClassName CreationExtrasProvider
 * @Description 为指定活动提供默认的视图模型创建额外信息
 **/
class CreationExtrasProvider(
    private val producer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Falls back to the defaults when the producer is null or returns null.
        return producer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
