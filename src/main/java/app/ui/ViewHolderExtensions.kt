/*
 * Shortcuts that let a view holder find views, format strings and start activities through its
 * item view and that view's context.
 */
package app.ui

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.ViewHolder.findViewById(id: Int) = itemView.findViewById<View>(id)

fun RecyclerView.ViewHolder.getFormattedString(id: Int, vararg args: Any): String =
    itemView.context.getString(id, *args)

fun RecyclerView.ViewHolder.startIntent(intent: Intent) {
    itemView.context.startActivity(intent)
}
