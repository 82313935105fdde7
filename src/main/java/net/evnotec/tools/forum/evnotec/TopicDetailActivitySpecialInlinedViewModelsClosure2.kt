/*
 * Returns the given activity's ViewModelStore when invoked, so that view models live in that
 * activity's store.
 */
package net.evnotec.tools.forum.evnotec

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class TopicDetailActivitySpecialInlinedViewModelsClosure2(private val activity: ComponentActivity): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
