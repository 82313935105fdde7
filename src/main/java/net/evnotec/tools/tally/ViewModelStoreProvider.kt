/*
 * Supplies the activity's ViewModelStore as a function value, read on each call instead of
 * captured at construction.
 */
package net.evnotec.tools.tally

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// Extracted lambda for providing ViewModelStore
internal class ViewModelStoreProvider(private val activity: androidx.activity.ComponentActivity) : (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
