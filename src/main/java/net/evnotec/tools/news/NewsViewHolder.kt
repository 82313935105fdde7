/*
 * Binds one news summary to a list row: the title is always shown, while the source and the
 * formatted time appear only when present. Tapping the row opens the article's content screen and
 * sets the shared playback index to that row, so speech continues from the tapped article.
 */
package net.evnotec.tools.news

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.evnotec.tools.R
import net.evnotec.tools.network.ToolsApi.NewsChannels
import net.evnotec.tools.network.ToolsApi.NewsSummary
import utils.TimeUtils

class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(news: NewsSummary, ch: NewsChannels?) {
        val textView = itemView.findViewById<TextView>(R.id.news_title)
        textView.text = news.title
        val media = itemView.findViewById<TextView>(R.id.media_name)
        // Visibility is set in both branches because a recycled holder may still carry the
        // previous row's state.
        if (news.source.isNullOrEmpty()) {
            media.visibility = View.GONE
        } else {
            media.visibility = View.VISIBLE
            media.text = "来源：${news.source}"
        }
        val time = itemView.findViewById<TextView>(R.id.time)
        val timeText = TimeUtils.getTimeFormatText(news.time)
        if (timeText.isNullOrEmpty()) {
            time.visibility = View.GONE
        } else {
            time.visibility = View.VISIBLE
            time.text = timeText
        }
        itemView.setOnClickListener {
            it.context.startActivity(
                NewsContentActivity.intentFor(
                    it.context,
                    ch,
                    news.title,
                    news.url ?: "",
                    adapterPosition
                )
            )
            // This runs after starting the activity, so playback takes the tapped row's position,
            // which is read at click time.
            NewsSourceController.index = adapterPosition
        }
    }
}
