/*
 * Feeds news summaries to a RecyclerView, appending each new page to a list that is never cleared.
 * Every bound row also gets the current channel from updateChannel, which is null until that
 * method is first called.
 */
package net.evnotec.tools.news

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.R
import net.evnotec.tools.network.ToolsApi

class NewsAdapter : RecyclerView.Adapter<NewsViewHolder>() {

  var list = arrayListOf<ToolsApi.NewsSummary>()
  private var ch: ToolsApi.NewsChannels? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(R.layout.item_news, parent, false)
    return NewsViewHolder(view)
  }

  override fun onBindViewHolder(holder: NewsViewHolder, position: Int) = holder.bind(list[position],
    ch)


  /**
   * No notify call is made, so rows already bound keep the old channel until they are rebound.
   */
  fun updateChannel(ch: ToolsApi.NewsChannels) {
    this.ch = ch
  }

  /**
   * With 20 items already present and 10 added, start is 20 and the inserted range is positions 20
   * to 29.
   */
  fun submitList(newList: List<ToolsApi.NewsSummary>) {
    val start = list.size
    list.addAll(newList)
    // 如果使用notifyDataSetChanged 无论新加入多少数据，都会触发所有列表项更新，使用notifyItemRangeInserted 只会更新新加入的列表项
    notifyItemRangeInserted(start, newList.size)
  }

  override fun getItemCount() = list.size
}
