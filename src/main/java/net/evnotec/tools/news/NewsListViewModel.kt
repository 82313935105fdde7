/*
 * Bridges NewsSourceController to LiveData. The callback registered in init posts loaded lists and
 * error messages with postValue, so observers receive them on the main thread whatever thread
 * delivers them, and the other callback events are ignored.
 */
package net.evnotec.tools.news

import androidx.lifecycle.MutableLiveData
import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.network.ToolsApi.NewsSummary

class NewsListViewModel : PagingViewModel() {
    val newsList = MutableLiveData<List<NewsSummary>>()
    val error = MutableLiveData<String>()

    private val sourceCallback = object : NewsSourceController.NewsSourceCallback {
        override fun onDataSourceChanged(data: List<NewsSummary>) {
            newsList.postValue(data)
        }

        override fun onLoadError(msg: String) {
            error.postValue(msg)
        }

        override fun onNewsSourceChanged(news: NewsSummary) {
        }

        override fun onSinaNewsPlayed(url: String) {
        }

        override fun onPlaybackStateChanged(playing: Boolean) {
        }
    }

    init {
        NewsSourceController.registerSourceCallback(sourceCallback)
    }

    fun requestRepo(ch: String) {
        NewsSourceController.requestNews(ch)
    }

    override fun listScrolled(
        firstVisibleItem: Int,
        visibleItemCount: Int, totalItemCount: Int
    ) {
        // Asks for more once the last visible row is within five rows of the end; for example 10 +
        // 6 + 5 = 21 ≥ 20 loads more, while with 25 rows nothing is requested.
        if (firstVisibleItem + visibleItemCount + 5 >= totalItemCount) {
            NewsSourceController.requestMore()
        }
    }

    fun shutdown() {
        NewsSourceController.unregisterSourceCallback(sourceCallback)
        NewsSourceController.clearSource()
    }
}
