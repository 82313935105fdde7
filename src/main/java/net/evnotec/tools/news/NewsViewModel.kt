/*
 * Loads the news site list from NewsRepository, chooses one site and then loads that site's
 * channels, publishing each result through LiveData for the UI. requestSiteSource picks the site
 * whose ch equals defaultCh, or the first site if none matches, stores it in site and starts
 * requestChannels with its ch. Repository failures and an empty site list both end up in error.
 * Results are written with setValue, which LiveData only accepts on the main thread.
 */
package net.evnotec.tools.news

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.repository.NewsRepository

class NewsViewModel : PagingViewModel() {

    private val repository = NewsRepository()

    val totalSource = MutableLiveData<List<ToolsApi.NewsChannels>>()

    val siteChannels = MutableLiveData<List<ToolsApi.NewsChannels>>()

    val site = MutableLiveData<ToolsApi.NewsChannels>()

    val error = MutableLiveData<String>()

    private var selectSiteChannels = ArrayList<ToolsApi.NewsChannels>()

    fun requestSiteSource(defaultCh: String?) {
        repository.getCats({
            if (it.isNotEmpty()) {
                totalSource.value = it
                // Falls back to the first site. For example, with sites "a" and "b" and defaultCh
                // "b", the loop picks "b"; with defaultCh "c" it keeps "a". A null defaultCh only
                // matches a site whose ch is also null.
                var selected = it[0]
                for (cat in it) {
                    if (TextUtils.equals(cat.ch, defaultCh)) {
                        selected = cat
                        break
                    }
                }
                site.value = selected
                // The channel request starts only after a site is chosen, so siteChannels always
                // belongs to the site now in site.
                requestChannels(selected.ch)
            } else {
                error.value = "站点为空"
            }
        }, {
            error.value = it
        })
    }

    fun requestChannels(ch: String) {
        repository.getChannels(ch, {
            siteChannels.value = it
        }, {
            error.value = it
        })
    }

    /**
     * Clears and refills its own list, so later changes to the caller's list do not reach it.
     */
    fun updateSelectChannels(channels: List<ToolsApi.NewsChannels>) {
        selectSiteChannels.clear()
        selectSiteChannels.addAll(channels)
    }

    /**
     * Returns an empty list until requestSiteSource has loaded a non-empty list.
     */
    fun siteList() = totalSource.value ?: emptyList()

    override fun listScrolled(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

    }

    fun setSelectChannel(channels: ToolsApi.NewsChannels) {

    }

}
