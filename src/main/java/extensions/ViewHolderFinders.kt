package extensions

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The row's view with [id] whose text a screen reader announces for the row. */
fun <T : View> RecyclerView.ViewHolder.findContentDescriptionView(id: Int): T? = itemView.findViewById(id)
