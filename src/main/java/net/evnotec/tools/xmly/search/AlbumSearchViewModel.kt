/*
 * Runs a paged album search through the repository, keeps the fetched pages in one in-memory list
 * and publishes that list through reposResult. It also loads the category list with an extra
 * leading entry. searchAlbums resets paging and bumps requestGeneration when the parameters
 * change, and then requests the first page. Each request captures the generation so that callbacks
 * from an older search are dropped. Later pages come from listScrolled through requireMore, or
 * from an automatic refill while fewer than 20 albums are cached.
 */
package net.evnotec.tools.xmly.search

import androidx.lifecycle.MutableLiveData

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.category.Category
import com.ximalaya.ting.android.opensdk.model.category.CategoryList

import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.network.repository.XmlyRepository
import net.evnotec.tools.vo.xmly.XmlyAlbum

class AlbumSearchViewModel : PagingViewModel() {
    private val repository: XmlyRepository = XmlyRepository()
    /**
     * Each update assigns the same inMemoryCache instance rather than a copy, so observers see one
     * list that keeps growing.
     */
    val reposResult = MutableLiveData<List<XmlyAlbum>>()
    val error = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    val categories = MutableLiveData<List<Category>>()
    private val inMemoryCache = mutableListOf<XmlyAlbum>()
    /**
     * This is the 1-based page the next request asks for, and it goes up by one after each
     * accepted success.
     */
    private var lastRequestPage = 1
    private var totalPage = 1
    /**
     * It blocks requireMore from starting a second request while one is pending, and both
     * callbacks clear it. Stale callbacks return before clearing it, but the new search has
     * already set it again.
     */
    private var isRequestInProgress = false
    /**
     * A value of 0 means no search has run yet, which lets the very first call pass even with
     * default parameters.
     */
    private var requestGeneration = 0
    private var keyword: String? = null
    private var categoryId: Long = 0
    private var calcDimension: String = "relation"

    fun searchAlbums(
        query: String? = keyword,
        category: Long = categoryId,
        dimension: String = calcDimension
    ) {
        // Only the first search or a changed keyword, category or dimension starts a fresh
        // search; identical parameters set error and return without any request.
        if (requestGeneration == 0 || query != keyword || dimension != calcDimension || category != categoryId) {
            lastRequestPage = 1
            totalPage = 1
            inMemoryCache.clear()
            requestGeneration++
        } else {
            error.value = "重复搜索"
            return
        }
        // The parameters are stored after the reset so that requireMore reuses them for later
        // pages of the same search.
        keyword = query
        categoryId = category
        calcDimension = dimension
        requestAndSaveData(query, category, dimension)
    }

    private fun requestAndSaveData(query: String?, category: Long, dimension: String) {
        // The value is captured now so that the callbacks can compare it against whatever the
        // current generation is when they run.
        val generation = requestGeneration
        isRequestInProgress = true
        repository.searchAlbums(query, dimension, category, lastRequestPage,
            {
                // Responses from a search that has since been replaced are dropped.
                if (generation != requestGeneration) return@searchAlbums
                totalPage = it.totalPage
                inMemoryCache.addAll(it.docs ?: emptyList())
                reposResult.value = inMemoryCache
                lastRequestPage++
                isRequestInProgress = false
                // The list is filled automatically when a page is short. For example, page 1
                // returns 10 albums with totalPage 3, so lastRequestPage is now 2 and 10 < 20 and
                // 2 < 3 lead to a request for page 2.
                if (inMemoryCache.size < 20 && lastRequestPage < totalPage) {
                    requireMore()
                }
            }, {
                if (generation != requestGeneration) return@searchAlbums
                error.value = it
                isRequestInProgress = false
            }
        )
    }

    private fun requireMore() {
        // With totalPage 3, fetching continues until page 3 succeeds and lastRequestPage becomes
        // 4, and after that nothing more is requested.
        if (!isRequestInProgress && lastRequestPage <= totalPage) {
            requestAndSaveData(keyword, categoryId, calcDimension)
        }
    }

    fun getCategories() {
        CommonRequest.getCategories(hashMapOf(), object : IDataCallBack<CategoryList> {
            override fun onSuccess(categoryList: CategoryList?) {
                // A null or empty category list only sets message, and categories keeps its
                // previous value.
                if (categoryList?.categories == null || categoryList.categories.isEmpty()) {
                    message.value = "获取分类为空"
                    return
                }
                val categoriesWithAll: MutableList<Category> = mutableListOf()
                // The prepended entry uses id 0, the same value as the initial categoryId.
                val category = Category()
                category.id = 0
                category.categoryName = "全部"
                categoriesWithAll.add(category)
                categoriesWithAll.addAll(categoryList.categories)
                categories.value = categoriesWithAll
            }

            override fun onError(code: Int, msg: String?) {
                message.value = "错误：$code,${msg ?: ""}"
            }
        })
    }

    override fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int) {
        // The next page is loaded when the visible area comes within 5 items of the end. For
        // example, visibleItemCount 10, lastVisibleItemPosition 45 and totalItemCount 60 give 60
        // >= 60.
        if (visibleItemCount + lastVisibleItemPosition + 5 >= totalItemCount) {
            requireMore()
        }
    }
}
