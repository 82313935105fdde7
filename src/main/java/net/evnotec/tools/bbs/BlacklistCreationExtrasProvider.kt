/*
 * Supplies ViewModel creation extras when invoked; a missing producer, or one that returns null,
 * falls back to the activity's defaults.
 */
package net.evnotec.tools.bbs

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class BlacklistCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {

    // 优先使用调用方提供的 extras，否则回退到 Activity 的默认值
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
