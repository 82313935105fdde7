/*
 * Base class for view models that react to list scrolling through listScrolled.
 */
package net.evnotec.tools

import androidx.lifecycle.ViewModel

abstract class PagingViewModel : ViewModel() {
    abstract fun listScrolled(visibleItemCount: Int, lastVisibileItem: Int, totalItemCount: Int)
}
