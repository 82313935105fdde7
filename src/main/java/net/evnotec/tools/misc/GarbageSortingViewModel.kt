/*
 * Holds the garbage sorting lookup state for a screen. searchGarbage checks the input, remembers
 * it and asks MiscRepository for the result. The repository's success and error callbacks are
 * published through LiveData for observers.
 */
package net.evnotec.tools.misc

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.MiscRepository
import net.evnotec.tools.vo.GarbageSortingDto

@HiltViewModel
class GarbageSortingViewModel @Inject constructor(private val repository: MiscRepository) :
    ViewModel() {

    val result = MutableLiveData<GarbageSortingDto>()
    val errorMessage = MutableLiveData<String>()
    val emptyMessage = MutableLiveData<String>()
    /**
     * Only searchGarbage writes this, just before sending a request, so it marks the last text
     * sent whether or not a reply ever arrived.
     */
    private val lastText = MutableLiveData<String>()

    /**
     * 是否发出了查询请求
     * 当用户连续点击查询按钮，为了防止发送多次查询请求，只有在输入内容和上一次不一致，并不为空的情况下才会发送请求
     */
    fun searchGarbage(text: String?): Boolean {
        if (text.isNullOrEmpty()) {
            emptyMessage.value = "输入内容为空"
            return false
        }
        if (text == lastText.value) {
            return false
        }
        lastText.value = text
        repository.getGarbageSorting(text, {
            result.value = it
        }, {
            errorMessage.value = it
        })
        return true
    }
}
