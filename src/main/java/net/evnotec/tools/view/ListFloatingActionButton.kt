/*
 * A floating action button that carries the list it watches and the position threshold used to
 * decide whether it is visible.
 */
package net.evnotec.tools.view

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ListFloatingActionButton protected constructor() : FloatingActionButton(null) {
    internal var recyclerView: RecyclerView? = null
    var showPosition = 0
}
