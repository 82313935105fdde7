/*
 * Holds the state of one encyclopedia lookup and publishes it through LiveData. search accepts
 * only a new, non-empty word. Page source reaches html through inJavaScriptLocalObj.
 * parseSearchResult and getBaiKe parse HTML on the IO dispatcher, then post a result list, a BaiKe
 * entry, or a message or error.
 */
package net.evnotec.tools.baike

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.network.repository.BaiKeRepository
import net.evnotec.tools.utils.BaikeUtils
import net.evnotec.tools.vo.BaiKe
import net.evnotec.tools.vo.BaiKeSearchItem

class BaiKeViewModel : ViewModel() {
    val error = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    private val baikeRepository = BaiKeRepository()
    val searchResult = MutableLiveData<List<BaiKeSearchItem>>()
    val html = MutableLiveData<String>()
    /**
     * The bridge is called from WebView's JavaScript thread, so it uses postValue. Null or empty
     * source is ignored.
     */
    val inJavaScriptLocalObj = InJavaScriptLocalObj {
        if (!it.isNullOrEmpty()) {
            html.postValue(it)
        }
    }
    val baike = MutableLiveData<BaiKe>()
    /**
     * Changes only through search, which stores each accepted word.
     */
    var word: String? = null
        private set

    fun search(word: String?): Boolean {
        return when {
            word.isNullOrEmpty() -> {
                message.value = "输入不能为空"
                false
            }
            // Repeating the last accepted word reports "重复搜索" and returns false without changing
            // state.
            this.word == word -> {
                error.value = "重复搜索"
                false
            }
            else -> {
                this.word = word
                true
            }
        }
    }

    fun parseSearchResult(html: String) {
        // Runs off the main thread, hence postValue rather than value.
        viewModelScope.launch(Dispatchers.IO) {
            val result = BaikeUtils.searchWordV2(html)
            // A null result and an empty list are both reported as "无结果".
            if (result.isNullOrEmpty()) {
                message.postValue("无结果")
            } else
                searchResult.postValue(result)
        }
    }


    fun getBaiKe(html: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = BaikeUtils.parseWord(html)
            if (result == null) {
                error.postValue("获取失败")
            } else
                baike.postValue(result)
        }
    }
}
