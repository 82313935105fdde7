/*
 * Wraps a ComponentActivity as a no-argument function that returns the activity's default
 * ViewModelProvider.Factory, for use where a factory-producer lambda is expected.
 */
package net.evnotec.tools.read.ui.read

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * @ClassName ActivityViewModelFactoryProvider
 * @Description 为指定活动获取视图模型工厂
 **/
class ActivityViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
