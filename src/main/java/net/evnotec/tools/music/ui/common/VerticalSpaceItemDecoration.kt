/*
 * Adds a fixed vertical gap above every row except the first, converting the dp size to pixels
 * once at construction.
 */
package net.evnotec.tools.music.ui.common

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves [spaceDp] dp between the rows of a vertical list (none above the first). */
class VerticalSpaceItemDecoration(context: Context, spaceDp: Int) : RecyclerView.ItemDecoration() {
    /**
     * toInt truncates, so 8 dp at density 2.75 gives 22 px.
     */
    private val space = (spaceDp * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = space
    }
}
