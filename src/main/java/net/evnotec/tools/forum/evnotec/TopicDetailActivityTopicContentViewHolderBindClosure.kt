/*
 * Shows a topic's body as a list. The content is turned into a flow of item lists, and each
 * emitted list hides the loading view and sets a new adapter on the main thread. Past 100 items,
 * the list is cut and a "view total" control appears. Link taps in every adapter go to the
 * holder's sourceClicked.
 */
package net.evnotec.tools.forum.evnotec

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import net.evnotec.tools.R
import net.evnotec.tools.view.html.HtmlAdapter
import net.evnotec.tools.view.html.contentToListAsync
import net.evnotec.tools.network.bean.forum.TopicDetail

class TopicDetailActivityTopicContentViewHolderBindClosure(
    private val holder: TopicDetailActivity.TopicContentViewHolder,
    private val detail: TopicDetail,
    private val loadingContainer: ViewGroup,
    private val listView: RecyclerView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With collectLatest, a newly emitted list replaces the handling of the previous one; a
        // null topic or content is passed through unchanged.
        contentToListAsync(detail.topic?.content).collectLatest {
            // The views can only be changed on the main thread, so each list is applied there.
            GlobalScope.launch(Dispatchers.Main) {
                loadingContainer.visibility = View.GONE
                // Long content shows only its first 100 items; the full text opens in MessageActivity
                if (it.size > 100) {
                    val totalTextView = holder.itemView.findViewById<View>(R.id.view_total)
                    totalTextView.visibility = View.VISIBLE
                    // The 100 given here matches the cut-off used for the list shown below.
                    totalTextView.setOnClickListener {
                        holder.itemView.context.startActivity(
                            MessageActivity.intentFor(holder.itemView.context, detail.topic?.title
                                ?: "", detail.topic!!.content!!, 100)
                        )
                    }
                    // subList covers indices 0 to 99, so content with 250 items shows 100.
                    listView.adapter = HtmlAdapter(it.subList(0, 100)) { title, url, type ->
                        holder.sourceClicked(
                            title,
                            url,
                            type
                        )
                    }
                } else {
                    listView.adapter = HtmlAdapter(it) { title, url, type ->
                        holder.sourceClicked(
                            title,
                            url,
                            type
                        )
                    }
                }
            }
        }
    }
}
