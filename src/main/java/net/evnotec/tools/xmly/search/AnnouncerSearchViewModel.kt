/*
 * Runs a paged announcer search by calling CommonRequest.getSearchAnnouncers directly with the q,
 * calc_dimension and page parameters. Each page is appended to one in-memory list that reposResult
 * republishes. searchAnnouncer resets paging and bumps searchGeneration only when the keyword or
 * dimension changes. The callbacks ignore results from an older generation. Unlike the album
 * search, there is no automatic refill, and further pages load only through listScrolled.
 */
package net.evnotec.tools.xmly.search

import androidx.lifecycle.MutableLiveData

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.model.album.Announcer
import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerList

import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.network.repository.XmlyRepository
import net.evnotec.tools.xmly.XmlyDataCallback

class AnnouncerSearchViewModel : PagingViewModel() {
    private val repository: XmlyRepository = XmlyRepository()
    val reposResult = MutableLiveData<List<Announcer>>()
    val error = MutableLiveData<String>()
    private val inMemoryCache = mutableListOf<Announcer>()
    private var lastRequestPage = 1
    private var totalPage = 1
    private var isRequestInProgress = false
    private var keyword: String? = null
    /**
     * The default of 4 matches the fragment's first sort option.
     */
    private var calcDimension: Int = 4
    private var searchGeneration = 0


    fun searchAnnouncer(
        query: String? = keyword,
        dimension: Int = calcDimension
    ) {
        // A first search or a changed keyword or dimension starts over from page 1. Identical
        // parameters report an error and send no request.
        if (searchGeneration == 0 || query != keyword || dimension != calcDimension) {
            searchGeneration++
            lastRequestPage = 1
            totalPage = 1
            inMemoryCache.clear()
        } else {
            error.value = "重复搜索"
            return
        }
        keyword = query
        calcDimension = dimension
        requestAndSaveData(query, dimension)
    }

    private fun requestAndSaveData(query: String?, dimension: Int) {
        isRequestInProgress = true
        val generation = searchGeneration
        // A null query is placed in the map as a null value under q.
        val params = hashMapOf<String, String?>()
        params["q"] = query
        params["calc_dimension"] = "$dimension"
        params["page"] = lastRequestPage.toString()
        CommonRequest.getSearchAnnouncers(
            params,
            object : XmlyDataCallback<AnnouncerList>() {
                override fun onSuccess(result: AnnouncerList?) {
                    if (generation != searchGeneration) return
                    // A null result leaves the page counters unchanged but clears the flag, so the
                    // next scroll asks for the same page again.
                    if (result != null) {
                        totalPage = result.totalPage
                        inMemoryCache.addAll(result.announcerList ?: emptyList())
                        reposResult.value = inMemoryCache
                        lastRequestPage++
                    }
                    isRequestInProgress = false
                }

                override fun onError(code: Int, errorMessage: String?) {
                    if (generation != searchGeneration) return
                    // A null message is printed literally. For example, code 500 gives "500 :
                    // null".
                    error.value = "$code : $errorMessage"
                    isRequestInProgress = false
                }
            }
        )
    }

    private fun requireMore() {
        // With totalPage 2, pages 1 and 2 are fetched, and then lastRequestPage becomes 3 and
        // stops any further requests.
        if (!isRequestInProgress && lastRequestPage <= totalPage) {
            requestAndSaveData(keyword, calcDimension)
        }
    }

    override fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int) {
        // The same 5-item margin as the album search applies here. For example, 8 visible items
        // with the last visible at 20 triggers a load once the total is 33 or fewer.
        if (visibleItemCount + lastVisibleItemPosition + 5 >= totalItemCount) {
            requireMore()
        }
    }
}
