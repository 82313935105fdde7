/*
 * Supplies the given activity's default ViewModelProvider.Factory, read only when invoked rather
 * than when this object is built.
 */
package net.evnotec.tools.forum.evnotec

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class TopicDetailActivitySpecialInlinedViewModelsClosure(private val activity: ComponentActivity): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
