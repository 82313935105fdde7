/*
 * Pages through an album listing for a chosen category, tag and calc dimension, and separately
 * loads tag and category lists. getAlbumList resets the paging state and fetches page one; after
 * that, listScrolled calls requireMore near the end of the list, and it fetches the next page
 * while no request is running and pages remain. Each successful page is appended to inMemoryCache,
 * and the whole accumulated list is posted to reposResult; album failures go to error, while tag
 * and category failures go to message. A generation counter drops responses from requests that a
 * newer request has replaced.
 */
package net.evnotec.tools.xmly.album

import androidx.lifecycle.MutableLiveData
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.category.Category
import com.ximalaya.ting.android.opensdk.model.category.CategoryList
import com.ximalaya.ting.android.opensdk.model.tag.Tag
import com.ximalaya.ting.android.opensdk.model.tag.TagList
import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.utils.LogUtils
import net.evnotec.tools.vo.xmly.XmlyAlbum
import net.evnotec.tools.vo.xmly.XmlyAlbumList
import net.evnotec.tools.xmly.XimalayaRequest
import net.evnotec.tools.xmly.XmlyDataCallback

class CategoryContentViewModel : PagingViewModel() {
    val reposResult = MutableLiveData<List<XmlyAlbum>>()
    val error = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    val tags = MutableLiveData<List<Tag>>()
    val categories = MutableLiveData<List<Category>>()
    /**
     * categoryId, tagName and calcDimension hold the current query; getAlbumList compares new
     * arguments against them, and requireMore reuses them for later pages.
     */
    var categoryId = 0L
    var tagName: String? = null
    var calcDimension: Int = 1
    private var isRequestInProgress = false
    /**
     * Incremented for each album request; each callback keeps its own request's value and returns
     * early once a newer request has started.
     */
    private var requestGeneration = 0
    override fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int) {
        // Fires when the visible rows plus the last visible position come within five of the
        // total, e.g. 10 visible, last position 40, total 55 gives 55 >= 55 and asks for more.
        if (visibleItemCount + lastVisibleItemPosition + 5 >= totalItemCount) {
            requireMore()
        }
    }

    private val inMemoryCache = ArrayList<XmlyAlbum>()
    /**
     * Next page to fetch, starting at 1; it advances only after a successful page, so a failed
     * page is requested again on the next scroll.
     */
    private var lastRequestPage = 1
    /**
     * Stays 1 until a response sets the real count; with totalPage 3, pages 1 to 3 are fetched,
     * the counter reaches 4, and requireMore stops.
     */
    private var totalPage = 1

    fun getAlbumList(categoryId: Long = this.categoryId, tagName: String? = this.tagName, calcDimension: Int = this.calcDimension) {
        // Repeating the stored query posts an error and makes no request, so the current list
        // stays as it is.
        if (categoryId == this.categoryId && tagName == this.tagName && calcDimension == this.calcDimension) {
            error.value = "参数重复"
            return
        }
        this.categoryId = categoryId
        this.tagName = tagName
        this.calcDimension = calcDimension
        // Clearing before the request keeps albums of the old query out of the new list.
        inMemoryCache.clear()
        lastRequestPage = 1
        totalPage = 1
        requestAndSaveData(categoryId, tagName, calcDimension)
    }

    private fun requestAndSaveData(categoryId: Long, tagName: String?, calcDimension: Int) {
        isRequestInProgress = true
        val generation = ++requestGeneration
        val map = hashMapOf("category_id" to "$categoryId", "calc_dimension" to "$calcDimension", "page" to "$lastRequestPage")
        // A null or empty tag leaves tag_name out of the query entirely.
        if (tagName != null && tagName.isNotEmpty()) {
            map["tag_name"] = tagName
        }
        XimalayaRequest.getAlbumList(map, { list: XmlyAlbumList ->
            if (generation != requestGeneration) return@getAlbumList
            totalPage = list.totalPage
            inMemoryCache.addAll(list.albums ?: emptyList())
            // Posting a copy gives observers a new list each time, so later appends to the cache
            // do not change a list they already hold.
            reposResult.value = ArrayList(inMemoryCache)
            lastRequestPage++
            isRequestInProgress = false
        }, { code, msg ->
            if (generation != requestGeneration) return@getAlbumList
            LogUtils.e("CategoryContentViewModel", "load guess like err,code = $code,msg is $msg")
            error.value = msg ?: ""
            isRequestInProgress = false
        })
    }

    private fun requireMore() {
        // Skipping while a request runs stops a burst of scroll events from fetching the same page
        // twice.
        if (isRequestInProgress) return
        if (lastRequestPage <= totalPage) {
            requestAndSaveData(categoryId, tagName, calcDimension)
        }
    }

    fun loadTags() {
        // Uses the current categoryId, so it reflects whichever category was last set.
        CommonRequest.getTags(hashMapOf("category_id" to "$categoryId", "type" to "0"), object : XmlyDataCallback<TagList>() {
            override fun onSuccess(tagList: TagList?) {
                // A null response or tag list posts nothing; otherwise a tag carrying only a name
                // is put at index 0 of a mutable copy, ahead of the server's tags.
                tagList?.tagList?.let {
                    it.toMutableList().let {
                        val tag = Tag()
                        tag.tagName = "全部"
                        it.add(0, tag)
                        tags.value = it
                    }
                }
            }

            override fun onError(code: Int, msg: String?) {
                message.value = "错误：${code},${msg ?: ""}"
            }
        })
    }

    fun loadCategories() {
        CommonRequest.getCategories(HashMap(), object : IDataCallBack<CategoryList> {
            override fun onSuccess(categoryList: CategoryList?) {
                // A null or empty result posts a message and leaves categories unchanged.
                if (categoryList?.categories.isNullOrEmpty()) {
                    message.value = "获取分类为空"
                } else {
                    categories.value = categoryList!!.categories
                }
            }

            override fun onError(code: Int, msg: String?) {
                message.value = "错误：${code},${msg ?: ""}"
            }
        })
    }
}
