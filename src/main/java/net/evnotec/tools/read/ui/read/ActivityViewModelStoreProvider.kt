/*
 * Wraps a ComponentActivity as a no-argument function that returns the activity's ViewModelStore,
 * for use as a store-producer lambda.
 */
package net.evnotec.tools.read.ui.read

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * @ClassName ActivityViewModelStoreProvider
 * @Description 为指定活动获取视图模型存储
 **/
class ActivityViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
