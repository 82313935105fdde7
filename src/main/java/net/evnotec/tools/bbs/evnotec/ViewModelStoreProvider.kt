/*
 * Returns the activity's ViewModelStore on each call, so ViewModels stored there are scoped to
 * that activity.
 */
package net.evnotec.tools.bbs.evnotec

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * 默认 ViewModelStore 提供者。
 */
internal class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
