package net.evnotec.tools.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ListFloatingActionButtonListChildAttachStateChangeListenerClosure : RecyclerView.OnChildAttachStateChangeListener {
    lateinit var fab: ListFloatingActionButton

    // Hides the button while the attached child lies at or before showPosition
    override fun onChildViewAttachedToWindow(view: View) {
        // A null recyclerView counts as position 0, so with the default showPosition of 0 the
        // button hides.
        if ((fab.recyclerView?.getChildLayoutPosition(view) ?: 0) <= fab.showPosition) {
            fab.hide()
        } else {
            fab.show()
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
    }
}
