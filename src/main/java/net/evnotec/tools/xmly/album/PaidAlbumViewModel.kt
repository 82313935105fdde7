/*
 * Pages through paid albums for an optional tag and publishes the growing result list through
 * LiveData, and separately loads the tag list with an extra leading entry. getAlbumList resets all
 * paging state and starts page one; afterwards listScrolled calls requireMore, which fetches the
 * next page when the user nears the end. Each request captures requestGeneration, so callbacks
 * from a request made before the tag changed are dropped instead of mixing albums from two tags.
 * isRequestInProgress keeps a second page request from starting while one is still running.
 */
package net.evnotec.tools.xmly.album

import androidx.lifecycle.MutableLiveData
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.model.tag.Tag
import com.ximalaya.ting.android.opensdk.model.tag.TagList
import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.utils.LogUtils
import net.evnotec.tools.vo.xmly.XmlyAlbum
import net.evnotec.tools.vo.xmly.XmlyAlbumList
import net.evnotec.tools.xmly.XimalayaRequest
import net.evnotec.tools.xmly.XmlyDataCallback

class PaidAlbumViewModel : PagingViewModel() {
    val reposResult = MutableLiveData<List<XmlyAlbum>>()
    val error = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    val tags = MutableLiveData<List<Tag>>()
    private val inMemoryCache = ArrayList<XmlyAlbum>()
    private var tagName: String? = null
    private var isRequestInProgress = false
    private var lastRequestPage = 1
    private var totalPage = 1
    private var requestGeneration = 0

    fun getAlbumList(tagName: String? = this.tagName) {
        // With no argument the current tag is reused, so a repeat call for a set tag posts an
        // error and does nothing, while a call with null when no tag is set goes on and reloads
        // from page one.
        if (tagName != null && tagName == this.tagName) {
            error.value = "参数重复"
            return
        }
        this.tagName = tagName
        // Bumping the generation makes any in-flight callback for the old tag return early without
        // touching the cache or paging fields.
        requestGeneration += 1
        inMemoryCache.clear()
        lastRequestPage = 1
        totalPage = 1
        requestAndSaveData(tagName)
    }

    private fun requireMore() {
        if (isRequestInProgress) return
        // lastRequestPage is advanced only after a successful response, so passing totalPage
        // stops paging. A failed page is retried on the next scroll.
        if (lastRequestPage > totalPage) {
            return
        }
        requestAndSaveData(tagName)
    }

    private fun requestAndSaveData(tagName: String?) {
        isRequestInProgress = true
        val generation = requestGeneration
        XimalayaRequest.getPaidAlbumList(tagName, lastRequestPage, { result: XmlyAlbumList ->
            if (generation != requestGeneration) return@getPaidAlbumList
            // totalPage is taken from each response, so the paging limit follows the server even
            // if it changes between pages.
            totalPage = result.totalPage
            inMemoryCache.addAll(result.albums ?: emptyList())
            // A copy of the cache is posted each time, so observers see every page so far
            // without sharing the cache instance.
            reposResult.value = ArrayList(inMemoryCache)
            lastRequestPage += 1
            isRequestInProgress = false
        }, { code, msg ->
            if (generation != requestGeneration) return@getPaidAlbumList
            LogUtils.e("CategoryContentViewModel", "load guess like err,code = $code,msg is $msg")
            // A null message is posted as an empty string, so observers of error always get a
            // non-null value.
            error.value = msg ?: ""
            isRequestInProgress = false
        })
    }

    fun loadTags() {
        CommonRequest.getPaidTags(HashMap(), object : XmlyDataCallback<TagList>() {
            override fun onSuccess(result: TagList?) {
                // A null result or tag list posts nothing to tags.
                result?.tagList?.let { tList ->
                    val list = ArrayList(tList)
                    // A synthetic tag is put at index 0, so every real tag sits one position later
                    // in the posted list.
                    val tag = Tag()
                    tag.tagName = "全部"
                    list.add(0, tag)
                    tags.value = list
                }
            }

            override fun onError(code: Int, msg: String?) {
                message.value = "错误：$code,${msg ?: ""}"
            }

        })
    }

    override fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int) {
       // Loads ahead with five items to spare; for example 10 visible, last visible at 85 and 100
       // in total gives 100 >= 100, so the next page is requested.
       if (visibleItemCount + lastVisibleItemPosition + 5 >= totalItemCount) {
           requireMore()
       }
    }
}
