/*
 * Unwraps a CommonTrackList into its plain list of Track for callback; a null result or a null
 * tracks field means callback is never called, while each SDK error goes to error unchanged.
 */
package net.evnotec.tools.xmly

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track

/**
 * 本地化的声音
 */
class XimalayaRequestGetLocalTracksClosure(private val callback: (List<Track>) -> Unit, private val error: (Int, String?) -> Unit) : IDataCallBack<CommonTrackList<Track>> {
    override fun onSuccess(list: CommonTrackList<Track>?) {
        list?.let {
            list.tracks?.let { callback(it) }
        }
    }

    override fun onError(code: Int, msg: String?) {
        error(code, msg)
    }
}
