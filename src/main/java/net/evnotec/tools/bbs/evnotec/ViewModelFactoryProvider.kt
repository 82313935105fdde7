/*
 * Returns the activity's default ViewModel factory on each call, which fits APIs that take a
 * factory-producer function.
 */
package net.evnotec.tools.bbs.evnotec

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 默认 ViewModel 工厂提供者。
 */
internal class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
