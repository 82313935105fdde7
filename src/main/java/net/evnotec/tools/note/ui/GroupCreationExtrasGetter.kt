/*
 * Supplies ViewModel creation extras lazily: the optional function wins when present, otherwise
 * the activity's default extras are returned.
 */
package net.evnotec.tools.note.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// 包装Activity的默认viewModelCreationExtras getter
class GroupCreationExtrasGetter(
    private val function: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Since the function returns non-null extras, the default is reached only when the
        // function itself is null.
        return function?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
