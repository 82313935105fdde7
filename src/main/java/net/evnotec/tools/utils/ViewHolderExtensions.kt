/*
 * Starts an activity using the context of the holder's item view.
 */
package net.evnotec.tools.utils

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.ViewHolder.startActivity(intent: Intent) {
    itemView.context.startActivity(intent)
}
