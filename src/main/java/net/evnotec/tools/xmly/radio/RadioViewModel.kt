/*
 * Loads live radio lists, province lists and radio categories through the SDK's CommonRequest
 * calls and publishes each result into a LiveData field for a UI to observe. Recommended radios
 * take a two-step path. Local radios for a city are fetched, trimmed and published first. The
 * ranked list is then fetched and appended to whatever radios already holds, so the order of the
 * two calls sets the order of the list. Rank failures go to error, while province and category
 * failures go to message as a text holding the code and the SDK message.
 */
package net.evnotec.tools.xmly.radio

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategoryList
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList
import net.evnotec.tools.xmly.XmlyDataCallback

class RadioViewModel : ViewModel() {
    val radios = MutableLiveData<List<Radio>>()
    val error = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    val provinces = MutableLiveData<List<Province>>()
    val categorise = MutableLiveData<List<RadioCategory>>()
    /**
     * With a null or empty city code the local step is skipped and only the rank list is loaded.
     */
    fun getRecommendRadios(cityCode: String?) {
        if (cityCode.isNullOrEmpty()) {
            getRankRadios()
        } else {
            getLocalRadios(cityCode)
        }
    }

    fun getLocalRadios(cityCode: String?) {
        // The city code is passed on as given, including null.
        val params = hashMapOf("city_code" to cityCode)
        CommonRequest.getRadiosByCity(params, object : XmlyDataCallback<RadioList>() {
            override fun onSuccess(data: RadioList?) {
                // Keep at most the three most played local radios; the rank list is appended afterwards
                data?.radios?.let {
                    when {
                        it.size < 3 -> radios.value = it
                        else -> {
                            if (it.size > 1) {
                                // Sorts the SDK's list in place by play count, highest first; for
                                // play counts 10, 50, 30, 20, 40 the three kept are 50, 40 and 30.
                                it.sortByDescending { radio -> radio.radioPlayCount }
                            }
                            radios.value = it.subList(0, 3)
                        }
                    }
                }
                // Runs even when data or its radio list is null, so the rank list is still loaded;
                // radios then keeps its earlier value.
                getRankRadios()
            }

            override fun onError(code: Int, msg: String?) {
                // A failed local request falls back to the rank list alone and does not report its
                // error.
                getRankRadios()
            }
        })
    }

    fun getRankRadios() {
        // Asks for 20 ranked radios.
        val params = hashMapOf("radio_count" to "20")
        CommonRequest.getRankRadios(params, object : XmlyDataCallback<RadioList>() {
            override fun onSuccess(data: RadioList?) {
                data?.radios?.let { rankRadios ->
                    val radioList = radios.value.orEmpty().toMutableList()
                    if (rankRadios.size > 1) {
                        rankRadios.sortByDescending { radio -> radio.radioPlayCount }
                    }
                    radioList.addAll(rankRadios)
                    radios.value = radioList
                }
            }

            override fun onError(code: Int, msg: String?) {
                // Only the message is published; the code is dropped and a null message is passed
                // on as null.
                error.value = msg
            }
        })
    }

    fun loadProvinces() {
        // No filter parameters are sent.
        val params = HashMap<String, String>()
        CommonRequest.getProvinces(params, object : XmlyDataCallback<ProvinceList>() {
            override fun onSuccess(data: ProvinceList?) {
                data?.let {
                    provinces.value = it.provinceList
                }
            }

            override fun onError(code: Int, message: String?) {
                this@RadioViewModel.message.value = "错误：$code,${message.orEmpty()}"
            }

        })
    }

    fun getCategories() {
        val params = HashMap<String, String>()
        CommonRequest.getRadioCategory(params, object : XmlyDataCallback<RadioCategoryList>() {
            override fun onSuccess(radioCategoryList: RadioCategoryList?) {
                radioCategoryList?.let {
                    val categories = it.radioCategories
                    categorise.value = categories
                }
            }

            override fun onError(code: Int, message: String?) {
                this@RadioViewModel.message.value = "错误：$code,${message.orEmpty()}"
            }
        })
    }
}
