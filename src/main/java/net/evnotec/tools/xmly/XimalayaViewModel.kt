/*
 * Holds LiveData for a Ximalaya screen and fills it from requests: guess-like albums, categories
 * and location-based tracks come through SDK callbacks, while the IP-based location is fetched on
 * the IO dispatcher in viewModelScope. Category and track failures go to message as text for the
 * UI; guess-like failures are only logged. Each load method starts one request and returns at
 * once, so results appear later on the LiveData.
 */
package net.evnotec.tools.xmly

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.category.Category
import com.ximalaya.ting.android.opensdk.model.category.CategoryList
import com.ximalaya.ting.android.opensdk.model.track.Track

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.evnotec.tools.network.repository.MiscRepository
import net.evnotec.tools.utils.LogUtils
import net.evnotec.tools.vo.LocationByIp
import net.evnotec.tools.vo.xmly.XmlyAlbum

class XimalayaViewModel : ViewModel() {
    /**
     * Created once per ViewModel and used only by getLocation.
     */
    private val miscRepository = MiscRepository()
    /**
     * Carries user-facing error text, including the fixed text for an empty category result.
     */
    val message = MutableLiveData<String>()
    val guessLike = MutableLiveData<List<XmlyAlbum>>()
    val categories = MutableLiveData<List<Category>>()
    val localTracks = MutableLiveData<List<Track>>()
    val locationByIp = MutableLiveData<LocationByIp>()

    /**
     * 猜你喜欢
     */
    fun guessLike() {
        // like_count is sent as the string "20"; every parameter value in these maps is a string.
        val map: MutableMap<String, String> = hashMapOf("like_count" to "20")
        XimalayaRequest.getGuessLikeAlbum(map, {
            // Assigned with setValue, so this callback has to run on the main thread, as LiveData
            // requires.
            guessLike.value = it
        }, { code: Int, msg: String? ->
            LogUtils.e("XimalayaViewModel", "load guess like err,code = $code,msg is $msg")
        })
    }

    /**
     * 获取分类
     */
    fun getCategories() {
        val map = hashMapOf<String, String>()
        CommonRequest.getCategories(map, object : IDataCallBack<CategoryList?> {
            override fun onSuccess(list: CategoryList?) {
                // isNullOrEmpty covers a null list, a null categories field and an empty one
                // alike, so the !! below is reached only when categories is non-empty.
                if (list?.categories.isNullOrEmpty()) {
                    message.value = "获取分类为空"
                } else {
                    categories.value = list!!.categories
                }
            }

            override fun onError(code: Int, msg: String?) {
                LogUtils.e("XimalayaViewModel", "load guess like err,code = $code,msg is $msg")
                // A null msg becomes empty text, e.g. code 500 with no msg gives "错误：500,".
                message.value = "错误：$code,${msg ?: ""}"
            }
        })
    }

    fun getLocalTracks(longitude: Double, latitude: Double) {
        // Coordinates are sent as Double.toString text, e.g. 116.4 becomes "116.4".
        val map: MutableMap<String, String> = hashMapOf(
            "longitude" to longitude.toString(),
            "latitude" to latitude.toString()
        )
        // Unlike guessLike, a failure here is shown through message instead of only being logged.
        XimalayaRequest.getLocalTracks(map, {
            localTracks.value = it
        }, { code: Int, msg: String? ->
            message.value = "错误：$code,${msg ?: ""}"
        })
    }

    /**
     * 根据IP获取位置
     */
    fun getLocation() {
        // The repository call runs on Dispatchers.IO and is cancelled with the ViewModel when
        // viewModelScope is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            val locationByIp = miscRepository.locationFromIp()
            // A null result leaves locationByIp unchanged; postValue is needed because this runs
            // off the main thread.
            locationByIp?.let {
               // The qualifier is required because the local val locationByIp shadows the
               // property.
               this@XimalayaViewModel.locationByIp.postValue(it)
            }
        }
    }
}
