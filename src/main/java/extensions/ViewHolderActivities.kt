package extensions

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView

/** Starts a screen from a list row, with the row's context. */
fun RecyclerView.ViewHolder.launchActivity(intent: Intent) = itemView.context.startActivity(intent)
