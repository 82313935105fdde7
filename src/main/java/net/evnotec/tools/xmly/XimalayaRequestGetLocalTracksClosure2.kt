/*
 * Parses a raw response body directly into a CommonTrackList of Track, with no wrapping, unlike
 * the album parsers that build their own container around a parsed list.
 */
package net.evnotec.tools.xmly

import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track

object XimalayaRequestGetLocalTracksClosure2 : BaseRequest.IRequestCallBack<CommonTrackList<Track>> {
    override fun success(response: String): CommonTrackList<Track> {
        // The TypeToken keeps the generic Track argument, which a plain class literal would erase.
        return BaseResponse.getResponseBodyStringToObject(
            object : TypeToken<CommonTrackList<Track>>() {}.type,
            response
        ) as CommonTrackList<Track>
    }
}
