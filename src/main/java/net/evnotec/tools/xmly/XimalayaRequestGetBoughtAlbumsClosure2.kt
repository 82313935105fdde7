/*
 * Parses a raw response body as a bare list of XmlyAlbum and wraps that list in a new
 * XmlyAlbumList.
 */
package net.evnotec.tools.xmly

import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse

import net.evnotec.tools.vo.xmly.XmlyAlbum
import net.evnotec.tools.vo.xmly.XmlyAlbumList

object XimalayaRequestGetBoughtAlbumsClosure2 : BaseRequest.IRequestCallBack<XmlyAlbumList> {
    override fun success(response: String): XmlyAlbumList {
        // The anonymous TypeToken subclass keeps the full List<XmlyAlbum> type, which a plain
        // class literal would lose to erasure.
        val items = BaseResponse.getResponseBodyStringToObject(
            object : TypeToken<List<XmlyAlbum>>() {}.type,
            response
        ) as List<XmlyAlbum>
        return XmlyAlbumList().apply {
            albums = items
        }
    }
}
