/*
 * Provides a collapsible section made of a header, with a title and an expand icon, above a
 * RecyclerView that is shown or hidden. The item_category layout is inflated once and added as the
 * only child. Tapping the header toggles the expanded flag through setExpanded. That call updates
 * visibility, the icon, the icon label and a spoken announcement only when the state really
 * changes. The flag starts as collapsed, while the list's first visibility comes from the layout.
 */
package net.evnotec.tools.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.expandable.ExpandableWidget
import net.evnotec.tools.R

class ExpandableLayout(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout(context, attrs), ExpandableWidget {
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.item_category, null, false)
    private val titleView: TextView = contentView.findViewById(R.id.text)
    private val expandIcon: ImageView = contentView.findViewById(R.id.icon)
    val headerView: View = contentView.findViewById(R.id.header)
    val expandList: RecyclerView = contentView.findViewById(R.id.expand_list)
    private var expanded = false

    init {
        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the content fills the width
        // and wraps its height.
        addView(contentView, LayoutParams(-1, -2))
        headerView.setOnClickListener( {
            setExpanded(!isExpanded())
        })
    }
    
    /**
     * The icon label and the announcement use the expanded string here, and showCollapsed uses
     * the collapsed string.
     */
    private fun showExpanded() {
        expandList.visibility = View.VISIBLE
        expandIcon.setImageResource(R.drawable.ic_expanded)
        expandIcon.contentDescription = context.getString(R.string.voice_category_expanded)
        announceForAccessibility(context.getString(R.string.voice_category_expanded))
    }
    
    /**
     * This method does not change the expanded flag. If the flag is still false, a later
     * setExpanded(false) returns false and does nothing.
     */
    fun showCollapsed() {
        expandList.visibility = View.GONE
        expandIcon.setImageResource(R.drawable.ic_collapsed)
        expandIcon.contentDescription = context.getString(R.string.voice_category_collapsed)
        announceForAccessibility(context.getString(R.string.voice_category_collapsed))
    }
    
    override fun isExpanded() = expanded
    
    fun setExpandListAdapter(adapter: RecyclerView.Adapter<*>) {
        expandList.adapter = adapter
    }
    
    /**
     * Returns true only when the state changed. Repeating the current state changes nothing and
     * makes no second announcement.
     */
    override fun setExpanded(expanded: Boolean): Boolean {
        if (expanded != this.expanded) {
            this.expanded = expanded
            if (expanded) {
                showExpanded()
            } else {
                showCollapsed()
            }
            return true
        }
        return false
    }
    
    /**
     * Sets only the spoken label of the title view; the visible text is set separately through
     * setTitle.
     */
    fun setDescription(text: CharSequence?) {
        titleView.contentDescription = text
    }
    
    fun setTitle(text: CharSequence?) {
        titleView.text = text
    }
}
