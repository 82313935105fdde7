/*
 * Wraps the tools API for album and track searches and for token refresh. Search hits are then
 * checked against the Ximalaya open SDK. Doc ids from the server result go to
 * XimalayaRequest.getAlbumByIds or CommonRequest.getBatchTracks. Docs whose id the SDK does not
 * return are removed before the caller's callback runs. SDK failures still deliver the unfiltered
 * result, except album code -1, which empties it.
 */
package net.evnotec.tools.network.repository

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.vo.xmly.SearchResultList
import net.evnotec.tools.vo.xmly.XmlyAlbum
import net.evnotec.tools.xmly.XimalayaRequest
import net.evnotec.tools.xmly.XmlyDataCallback
import java.io.IOException

/**
 * 喜马拉雅仓库
 */
class XmlyRepository {
    private val api = ServiceLocator.getInstance().getToolsApi()

    /**
     * 搜索专辑
     */
    fun searchAlbums(
        keyword: String?,
        calcDimension: String = "relation",
        categoryId: Long = 0,
        page: Int = 1,
        callback: (SearchResultList<XmlyAlbum>) -> Unit,
        error: (String) -> Unit
    ) {
        api.searchAlbums(keyword, calcDimension, categoryId, page)
            .subscribeServerResponse(callback = { result ->
                val length = result.docs?.size ?: 0
                val ids = arrayOfNulls<Long>(length)
                for (i in 0 until length) {
                    ids[i] = result.docs!![i].id
                }

                XimalayaRequest.getAlbumByIds(ids, false, { list: List<XmlyAlbum> ->
                    val set = HashSet<Long>()
                    for (album in list) {
                        set.add(album.id)
                    }
                    result.docs = result.docs?.filterTo(ArrayList()) { set.contains(it.id) }
                    callback.invoke(result)
                }, { code, _ ->
                    if (code == -1) {
                        result.docs = emptyList()
                        callback.invoke(result)
                    } else {
                        callback.invoke(result)
                    }
                })
            }, error = error)
    }


    /**
     * 搜索音频
     */
    fun searchTracks(
        keyword: String?,
        calcDimension: String = "relation",
        categoryId: Long = 0,
        page: Int = 1,
        callback: (SearchResultList<Track>) -> Unit,
        error: (String) -> Unit
    ) {
        api.searchTracks(keyword, calcDimension, categoryId, page)
            .subscribeServerResponse(callback = { result ->
                val length = result.docs?.size ?: 0
                val ids = arrayOfNulls<Long>(length)
                for (i in 0 until length) {
                    // Tracks are matched by dataId rather than id.
                    ids[i] = result.docs!![i].dataId
                }
                val builder = StringBuilder()
                for (i in 0 until length) {
                    // Joins ids with a trailing comma, so ids 3 and 8 give "3,8,".
                    builder.append(ids[i]).append(",")
                }
                CommonRequest.getBatchTracks(hashMapOf("ids" to builder.toString()),
                    object : XmlyDataCallback<BatchTrackList>() {
                        override fun onSuccess(bean: BatchTrackList?) {
                            val set = HashSet<Long>()
                            // A null bean or track list gives an empty set, which filters out
                            // every doc.
                            val tracks = bean?.tracks ?: emptyList()
                            for (model in tracks) {
                                set.add(model.dataId)
                            }
                            result.docs = result.docs?.filterTo(ArrayList()) { set.contains(it.dataId) }
                            callback.invoke(result)
                        }

                        // Unlike the album path, every error code returns the unfiltered result.
                        override fun onError(code: Int, message: String?) {
                            callback.invoke(result)
                        }
                    })
            }, error = error)
    }

    fun refreshToken(
        appKey: String?,
        appSecret: String?,
        refreshToken: String?,
        callback: (Map<String, String>) -> Unit,
        error: (String) -> Unit
    ) {
        // The result map is passed straight to callback with no processing here.
        api.refreshXmlyToken(appKey, appSecret, refreshToken)
            .subscribeServerResponse(callback = callback, error = error)
    }

    /**
     * Blocks the calling thread on execute(); the returned body may be null, and an IOException
     * reaches the caller.
     */
    @Throws(IOException::class)
    fun refreshTokenSync(
        appKey: String?, appSecret: String?, refreshToken: String?
    ): HttpResult<Map<String, String>>? =
        api.refreshXmlyTokenSync(appKey, appSecret, refreshToken).execute().body()

}
