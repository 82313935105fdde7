/*
 * Runs a paged radio search and keeps every page loaded so far in one in-memory list. searchRadio
 * resets paging and fetches page 1, and listScrolled asks for the next page when the list nears
 * its end. Each success appends to the cache and republishes it through reposResult, and failures
 * post their message to error.
 */
package net.evnotec.tools.xmly.search

import androidx.lifecycle.MutableLiveData
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList
import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.xmly.XmlyDataCallback

class RadioSearchViewModel : PagingViewModel() {
    private var keyword: String? = null
    val reposResult = MutableLiveData<List<Radio>>()
    val error = MutableLiveData<String>()

    // 内存缓存
    private val inMemoryCache = ArrayList<Radio>()
    private var lastRequestPage = 1
    private var totalPage = 1
    /**
     * Blocks overlapping page requests; both success and failure clear it.
     */
    private var isRequestInProgress = false
    private var searched = false

    fun searchRadio(keyword: String?) {
        // A keyword equal to the previous one only reports an error and keeps the loaded pages;
        // the first call always searches, even with a null keyword.
        if (searched && keyword == this.keyword) {
            error.value = "重复搜索"
            return
        }
        searched = true
        lastRequestPage = 1
        totalPage = 1
        inMemoryCache.clear()
        this.keyword = keyword
        requestAndSaveData(this.keyword)
    }

    private fun requestAndSaveData(keyword: String?) {
        isRequestInProgress = true
        val map: MutableMap<String, String?> = HashMap()
        map["q"] = keyword
        map["page"] = lastRequestPage.toString()
        CommonRequest.getSearchedRadios(map, object : XmlyDataCallback<RadioList>() {
            override fun onSuccess(radioList: RadioList?) {
                // A null list leaves lastRequestPage unchanged, so the next scroll asks for the
                // same page again.
                radioList?.let {
                    inMemoryCache.addAll(it.radios)
                    reposResult.value = inMemoryCache
                    totalPage = it.totalPage
                    lastRequestPage += 1
                }
                isRequestInProgress = false
            }

            override fun onError(code: Int, message: String?) {
                error.value = message
                isRequestInProgress = false
            }
        })
    }

    private fun requireMore() {
        // With totalPage 3, loading page 3 moves lastRequestPage to 4, and no further request is
        // made.
        if (!isRequestInProgress && lastRequestPage <= totalPage) {
            requestAndSaveData(keyword)
        }
    }

    override fun listScrolled(visibleItemCount: Int, lastVisibleItem: Int, totalItemCount: Int) {
        // With 10 visible rows, lastVisibleItem 35 and 50 items, 10 + 35 + 5 = 50 reaches 50 and
        // triggers a request; with 60 items it does not.
        if (visibleItemCount + lastVisibleItem + 5 >= totalItemCount) {
            requireMore()
        }
    }
}
