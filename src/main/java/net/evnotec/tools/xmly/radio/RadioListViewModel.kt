/*
 * Loads radio lists from CommonRequest page by page, in one of two modes: by radio type with an
 * optional province code, or by category. getRadios and getRadiosByCategory reset the paging
 * state, remember the mode's key and fetch page 1. listScrolled then calls requireMore near the
 * end of the list, which fetches the next page for that mode. Each success appends to
 * inMemoryCache and republishes it through reposResult, and failures publish their message to
 * error. isRequestInProgress stops a second page fetch while one is pending.
 */
package net.evnotec.tools.xmly.radio

import androidx.lifecycle.MutableLiveData
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListByCategory
import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.xmly.XmlyDataCallback

class RadioListViewModel : PagingViewModel() {
  val reposResult = MutableLiveData<List<Radio>>()
  val error = MutableLiveData<String>()

  private var isRequestInProgress = false
  /**
   * Holds every page loaded in the current mode, and the same instance is published each time.
   */
  private val inMemoryCache = mutableListOf<Radio>()
  /**
   * One-based page number of the next fetch, advanced only after a successful, non-null response.
   */
  private var lastRequestedPage = 1
  private var totalPage = 1

  /**
   * A value of -1 means unset, and requireMore uses a mode only when its key is above zero.
   */
  private var type: Int = -1
  private var provinceCode: String? = null
  private var categoryId: Long = -1

  fun getRadios(type: Int, provinceCode: String?) {
    lastRequestedPage = 1
    totalPage = 1
    inMemoryCache.clear()
    this.type = type
    this.provinceCode = provinceCode
    requestAndSaveData(type, provinceCode)
  }

  private fun requestAndSaveData(radioType: Int, provinceCode: String?) {
    val map: MutableMap<String, String> = HashMap()
    map["radio_type"] = radioType.toString()
    if (!provinceCode.isNullOrEmpty()) {
      map["province_code"] = provinceCode
    }
    map["page"] = lastRequestedPage.toString()

    // Set before the call and cleared in both callbacks, so requireMore skips while a page is
    // pending.
    isRequestInProgress = true
    CommonRequest.getRadios(map, object : XmlyDataCallback<RadioList>() {
      override fun onSuccess(radioList: RadioList?) {
        // A null response leaves the page number unchanged, so the next scroll retries the same
        // page.
        radioList?.let {
          totalPage = it.totalPage
          inMemoryCache.addAll(it.radios)
          reposResult.setValue(inMemoryCache)
          lastRequestedPage++
        }
        isRequestInProgress = false
      }

      override fun onError(code: Int, message: String?) {
        isRequestInProgress = false
        error.value = message
      }
    })

  }


  fun getRadiosByCategory(categoryId: Long) {
    lastRequestedPage = 1
    totalPage = 1
    inMemoryCache.clear()
    this.categoryId = categoryId
    requestAndSaveData(categoryId)
  }

  private fun requestAndSaveData(categoryId: Long) {
    val params: MutableMap<String, String> = HashMap()
    params["radio_category_id"] = categoryId.toString()
    params["page"] = lastRequestedPage.toString()
    isRequestInProgress = true
    CommonRequest.getRadiosByCategory(params, object : XmlyDataCallback<RadioListByCategory>() {
      override fun onSuccess(radioListByCategory: RadioListByCategory?) {
        isRequestInProgress = false
        radioListByCategory?.let {
          totalPage = it.totalPage
          inMemoryCache.addAll(it.radios)
          reposResult.value = inMemoryCache
          lastRequestedPage++
        }
      }

      override fun onError(code: Int, message: String?) {
        isRequestInProgress = false
        error.value = message
      }
    })
  }

  fun requireMore() {
    if (isRequestInProgress) return
    // With totalPage 3, pages 1 to 3 are fetched, after which lastRequestedPage is 4 and paging
    // stops.
    if (lastRequestedPage <= totalPage) {
      when {
        // The type mode is checked first whenever type is above zero.
        type > 0 -> {
          requestAndSaveData(type, provinceCode)
        }
        categoryId > 0 -> {
          requestAndSaveData(categoryId)
        }
      }
    }
  }

  override fun listScrolled(firstVisibleItemPosition: Int, visibleItemCount: Int, itemCount: Int) {
    // For example, first visible 10, visible count 6 and item count 20 give 10 + 6 + 5 = 21 >= 20,
    // so the next page is requested.
    if (firstVisibleItemPosition + visibleItemCount + 5 >= itemCount) {
      requireMore()
    }
  }
}
