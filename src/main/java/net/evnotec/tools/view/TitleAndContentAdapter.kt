/*
 * Read-only RecyclerView adapter that shows each title/content pair as one row. The list is fixed
 * at construction, and TitleAndContentViewHolder builds and fills the rows.
 */
package net.evnotec.tools.view

class TitleAndContentAdapter(
    private val items: List<Pair<CharSequence, CharSequence>>
) : androidx.recyclerview.widget.RecyclerView.Adapter<TitleAndContentViewHolder>() {

    override fun onBindViewHolder(holder: TitleAndContentViewHolder, position: Int) {
        // Position indexes straight into the list, so the list must not change size after the
        // adapter is set.
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: android.view.ViewGroup,
        viewType: Int
    ): TitleAndContentViewHolder = TitleAndContentViewHolder.create(parent)

    override fun getItemCount(): Int = items.size
}
