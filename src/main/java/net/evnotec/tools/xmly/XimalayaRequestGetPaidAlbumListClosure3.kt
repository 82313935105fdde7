/*
 * Parses the response body as a whole XmlyAlbumList object, unlike
 * XimalayaRequestGetBoughtAlbumsClosure2, which parses a bare album array and wraps it itself.
 */
package net.evnotec.tools.xmly

import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse

import net.evnotec.tools.vo.xmly.XmlyAlbumList

object XimalayaRequestGetPaidAlbumListClosure3 : BaseRequest.IRequestCallBack<XmlyAlbumList> {
    override fun success(response: String): XmlyAlbumList? {
        return BaseResponse.getResponseBodyStringToObject(
            object : TypeToken<XmlyAlbumList>() {}.type,
            response
        ) as XmlyAlbumList
    }
}
