/*
 * Converts a raw response body, parsed as a list of XmlyAlbum, into a GuessLikeAlbum; the object
 * holds no state, so one shared instance serves every call.
 */
package net.evnotec.tools.xmly

import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse

import net.evnotec.tools.vo.xmly.XmlyAlbum

object XimalayaRequestGetGuessLikeAlbumClosure2 : BaseRequest.IRequestCallBack<GuessLikeAlbum> {
    override fun success(response: String): GuessLikeAlbum {
        val items = BaseResponse.getResponseBodyStringToObject(
            object : TypeToken<List<XmlyAlbum>>() {}.type,
            response
        ) as List<XmlyAlbum>
        // The parsed list goes straight into the constructor with no filtering or copying here.
        return GuessLikeAlbum(items)
    }
}
