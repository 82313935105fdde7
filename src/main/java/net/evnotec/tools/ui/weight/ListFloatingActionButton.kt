/*
 * A floating action button that shows or hides itself as list rows come into view. Each time a row
 * is attached, the button is shown if that row's layout position is past showPosition and hidden
 * otherwise.
 */
package net.evnotec.tools.ui.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ListFloatingActionButton(context: Context, attrs: AttributeSet)
    : FloatingActionButton(context, attrs) {

    private var recyclerView: RecyclerView? = null
    var showPosition: Int = 0

    private val listChildAttachStateChangeListener = object :
        RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // Falls back to 0 only when no list has been attached; 0 is at or before any
            // non-negative showPosition, so the button hides.
            val position = recyclerView?.getChildLayoutPosition(view) ?: 0
            if (position <= showPosition) {
                hide()
            } else {
                show()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {}
    }

    fun attachToRecyclerView(recyclerView: RecyclerView, position: Int) {
        this.recyclerView = recyclerView
        this.showPosition = position
        recyclerView.addOnChildAttachStateChangeListener(listChildAttachStateChangeListener)
    }
}
