/*
 * Adapts the SDK's IDataCallBack for GuessLikeAlbum to two lambdas: only a non-null result with a
 * non-null list reaches callback, other successes are ignored, and errors go to error.
 */
package net.evnotec.tools.xmly

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

import net.evnotec.tools.vo.xmly.XmlyAlbum

/**
 * 猜你喜欢的
 */
class XimalayaRequestGetGuessLikeAlbumClosure(private val callback: (List<XmlyAlbum>) -> Unit, private val error: (Int, String?) -> Unit) : IDataCallBack<GuessLikeAlbum> {
    override fun onSuccess(album: GuessLikeAlbum?) {
        album?.let {
            album.list?.let { callback(it) }
        }
    }

    override fun onError(code: Int, msg: String?) {
        error(code, msg)
    }
}
