/*
 * This view model holds an album screen's state as LiveData: the loaded album, an error message
 * and the subscription flag. getAlbum fills either album or message. getSubscribeState asks for
 * the flag only when a refresh token exists. switchSubscribe needs album to be loaded first, and
 * it flips the flag from its current value. Results are written with value assignment, which
 * LiveData accepts only on the main thread.
 */
package net.evnotec.tools.xmly.album

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.model.PostResponse

import net.evnotec.tools.utils.LogUtils
import net.evnotec.tools.vo.xmly.XmlyAlbum
import net.evnotec.tools.xmly.XimalayaRequest
import net.evnotec.tools.xmly.XmlyDataCallback

class AlbumDetailViewModel : ViewModel() {
    val album: MutableLiveData<XmlyAlbum> = MutableLiveData();
    val message = MutableLiveData<String>();
    val isSubscribed = MutableLiveData<Boolean>();
    fun getAlbum(id: Long, ref: Boolean) {
        XimalayaRequest.getAlbumById(id, ref, callback = {
            album.value = it;
        }, error = { code, message ->
            this.message.value = "获取专辑错误：${code},${message ?: ""}"
        })
    }

    fun getSubscribeState(albumId: Long) {
        val tokenManager = AccessTokenManager.getInstanse();
        // Without a refresh token no request is sent, and isSubscribed keeps its previous value,
        // which is null if it was never set.
        if (tokenManager.refreshToken.isNullOrEmpty()) {
            //没有获取登录信息
            return;
        }
        // The result maps album id strings to flags, and an id that is absent counts as not
        // subscribed.
        XimalayaRequest.isSubscribe(callback = {
            isSubscribed.value = it[albumId.toString()] ?: false;
        }, error = { code, msg ->
            LogUtils.i("tttt", "错误:${code},${msg}");
        }, albumIds = *longArrayOf(albumId));
    }

    fun switchSubscribe() {
        //订阅与取消订阅
        val album = this.album.value;
        // Without a loaded album this does nothing.
        if (album != null) {
            val albumId = album.id;
            // An unknown state counts as not subscribed, so the first toggle sends operation_type
            // 1, and a subscribed album sends 0.
            val subscribe = isSubscribed.value ?: false;
            CommonRequest.AddOrDelSubscribe(hashMapOf("album_id" to albumId.toString(),
                    "operation_type" to (if (subscribe) 0 else 1).toString()), object : XmlyDataCallback<PostResponse>() {

                override fun onSuccess(response: PostResponse?) {
                    // The flag flips only on response code 0, and it negates the value captured
                    // when the request was sent.
                    if (response?.code == 0) {
                        isSubscribed.value = !subscribe
                    }
                }

                override fun onError(code: Int, message: String?) {
                    LogUtils.i("tttt", "错误:${code},${message}");
                }
            });

        }
    }


}
