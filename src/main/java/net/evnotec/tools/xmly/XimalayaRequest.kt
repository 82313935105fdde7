/*
 * Wraps a set of Ximalaya open-platform HTTP endpoints as fire-and-callback Kotlin functions on
 * one singleton. Each query builds a parameter map and calls CommonRequest with two objects. The
 * first is an IRequestCallBack whose success turns the raw body into a typed value through a Gson
 * TypeToken and BaseResponse.getResponseBodyStringToObject. The second is a data callback that
 * passes the parsed value to the caller's lambda, or passes the error code and message on, with a
 * null message becoming empty. The upload methods serialise records or history into form
 * parameters and discard the outcome. addPlayHistory also reads the currently playing id from
 * XmlyPlayManager.
 */
package net.evnotec.tools.xmly

import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse
import com.ximalaya.ting.android.opensdk.model.PostResponse
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.track.Track
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.vo.XmlyPlayHistory
import net.evnotec.tools.vo.xmly.AlbumBrowseRecord
import net.evnotec.tools.vo.xmly.TrackPlayRecord
import net.evnotec.tools.vo.xmly.XmlyAlbum
import net.evnotec.tools.vo.xmly.XmlyAlbumList

object XimalayaRequest {



    fun getGuessLikeAlbum(params: MutableMap<String, String>, callback: (List<XmlyAlbum>) -> Unit, error: (Int, String) -> Unit) {
        // This writes into the caller's own map, so the map still holds device_type after the call
        // returns.
        params["device_type"] = "2"
        CommonRequest.baseGetRequest("https://api.ximalaya.com/openapi-gateway-app/v2/albums/guess_like", params,
                object : XmlyDataCallback<List<XmlyAlbum>>() {
                    override fun onSuccess(data: List<XmlyAlbum>?) {
                        // A null parsed value calls neither callback nor error, so the caller
                        // hears nothing back.
                        data?.let {
                            callback(it)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        error(code, message ?: "")
                    }
                },
                object : BaseRequest.IRequestCallBack<List<XmlyAlbum>> {
                    // The anonymous TypeToken subclass keeps the generic List<XmlyAlbum> type at
                    // runtime for Gson. The cast is unchecked.
                    override fun success(body: String): List<XmlyAlbum> {
                        return BaseResponse.getResponseBodyStringToObject(
                                object : TypeToken<List<XmlyAlbum>>() {

                                }.type, body) as List<XmlyAlbum>
                    }
                })
    }


    /**
     * This is a mutable property on the singleton object, so every reader and writer in the
     * process shares one value.
     */
    var radios: List<Radio>? = null


    /**
     * This wraps the id in a one-element array. Because getAlbumByIds reports an empty result
     * through error, callback is only reached here with the first album of a non-empty list.
     */
    fun getAlbumById(id: Long, hasBought: Boolean, callback: (XmlyAlbum?) -> Unit, error: (Int, String) -> Unit) {
        getAlbumByIds(arrayOf(id), hasBought, { if (it.isNotEmpty()) callback(it[0]) }, error)
    }

    fun getAlbumByIds(ids: Array<out Long?>, hasBought: Boolean, callback: (List<XmlyAlbum>) -> Unit, error: (Int, String) -> Unit) {
        // This joins the ids with a comma after each one, so ids 3 and 7 give "3,7," with a
        // trailing comma.
        val sb = StringBuilder()
        for (id in ids) {
            sb.append(id).append(",")
        }
        // hasBought picks the paid-albums batch endpoint, otherwise the general batch endpoint.
        // Both receive the same ids parameter.
        val url = if (hasBought) "https://api.ximalaya.com/openapi-gateway-app/open_pay/batch_get_paid_albums" else "https://api.ximalaya.com/openapi-gateway-app/albums/get_batch"
        CommonRequest.baseGetRequest(url, hashMapOf("ids" to sb.toString()), object : XmlyDataCallback<XmlyAlbumList>() {
            override fun onSuccess(data: XmlyAlbumList?) {
                // Unlike the other queries, a null or empty album list goes to error with code -1
                // and a fixed message telling the user to listen in the Ximalaya app, instead of
                // being dropped.
                if (data?.albums == null || data.albums!!.isEmpty()) {
                    error(-1, "请前往喜马拉雅App收听")
                } else {
                    callback(data.albums as List<XmlyAlbum>)
                }
            }

            override fun onError(code: Int, message: String?) {
                error(code, message ?: "")
            }
        }, object : BaseRequest.IRequestCallBack<XmlyAlbumList> {
            override fun success(body: String): XmlyAlbumList {
                // This endpoint's body is parsed as a bare album list and then wrapped in an
                // XmlyAlbumList, so onSuccess always receives a wrapper object.
                val albums = BaseResponse.getResponseBodyStringToObject(
                        object : TypeToken<List<XmlyAlbum>>() {

                        }.type, body) as List<XmlyAlbum>
                return XmlyAlbumList().apply {
                    this.albums = albums
                }
            }
        })
    }

    /*
     * 获取专辑列表
     */
    fun getAlbumList(params: HashMap<String, String>, callback: (XmlyAlbumList) -> Unit, error: (Int, String) -> Unit) {
        // The page size is forced to 20. This overwrites any count the caller put in the map, and
        // the caller's map is changed in place.
        params["count"] = "20"
        // This uses IDataCallBack directly, where the other queries use XmlyDataCallback.
        CommonRequest.baseGetRequest("https://api.ximalaya.com/openapi-gateway-app/v2/albums/list", params, object : IDataCallBack<XmlyAlbumList> {
            override fun onSuccess(data: XmlyAlbumList?) {
                data?.let {
                    callback(it)
                }
            }

            override fun onError(code: Int, message: String?) {
                error(code, message ?: "")
            }
        },
                object : BaseRequest.IRequestCallBack<XmlyAlbumList> {
                    override fun success(body: String): XmlyAlbumList {
                        return BaseResponse.getResponseBodyStringToObject(
                                object : TypeToken<XmlyAlbumList>() {

                                }.type, body) as XmlyAlbumList
                    }
                })
    }


    /**
     * 按tagName（可为null）获取付费专辑列表
     * @param tag
     */
    fun getPaidAlbumList(tag: String?, page: Int, callback: (XmlyAlbumList) -> Unit, error: (Int, String) -> Unit) {
        // page and count are always sent. tag_name is added only for a non-null tag, so a null tag
        // queries without a tag filter.
        val params = hashMapOf("page" to page.toString(), "count" to "20")
        if (tag != null) {
            params["tag_name"] = tag
        }
        CommonRequest.baseGetRequest(
                "https://api.ximalaya.com/openapi-gateway-app/open_pay/paid_albums_by_tag",
                params,
                object : XmlyDataCallback<XmlyAlbumList>() {
                    override fun onSuccess(data: XmlyAlbumList?) {
                        data?.let {
                            callback(it)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        error(code, message ?: "")
                    }
                },
                object : BaseRequest.IRequestCallBack<XmlyAlbumList> {
                    override fun success(body: String): XmlyAlbumList {
                        return BaseResponse.getResponseBodyStringToObject(
                                object : TypeToken<XmlyAlbumList>() {

                                }.type, body) as XmlyAlbumList
                    }
                })
    }

    /**
     * 获取主播专辑列表
     * @param aid 主播id
     * @param page 页码
     */
    fun getAnnouncerAlbums(aid: Long, page: Int, callback: (XmlyAlbumList) -> Unit, error: (Int, String) -> Unit) {
        // Only aid and page are sent here. No count is set, unlike the other album list queries.
        CommonRequest.baseGetRequest("https://api.ximalaya.com/openapi-gateway-app/announcers/albums",
                hashMapOf("aid" to aid.toString(), "page" to page.toString()),
                object : XmlyDataCallback<XmlyAlbumList>() {
                    override fun onSuccess(data: XmlyAlbumList?) {
                        data?.let {
                            callback(it)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        error(code, message ?: "")
                    }
                }, object : BaseRequest.IRequestCallBack<XmlyAlbumList> {
            override fun success(body: String): XmlyAlbumList {
                return BaseResponse.getResponseBodyStringToObject(
                        object : TypeToken<XmlyAlbumList>() {

                        }.type, body) as XmlyAlbumList
            }
        })
    }

    /// 获取我的关注的专辑列表
    fun getAlbumByUid(callback: (List<XmlyAlbum>) -> Unit, error: (Int, String) -> Unit) {
        // The request always sends the fixed values updated_at "0" and offset "200"; the caller
        // cannot change them.
        CommonRequest.baseGetRequest("https://api.ximalaya.com/openapi-gateway-app/subscribe/get_albums_by_uid",
                hashMapOf("updated_at" to "0", "offset" to "200"),
                object : XmlyDataCallback<SubscribeAlbums>() {
                    override fun onSuccess(data: SubscribeAlbums?) {
                        data?.let {
                            // A missing subscribeAlbums field becomes an empty list, so the
                            // callback still fires when the wrapper parsed but held no albums.
                            callback(it.subscribeAlbums ?: emptyList())
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        error(code, message ?: "")
                    }
                },
                object : BaseRequest.IRequestCallBack<SubscribeAlbums> {
                    override fun success(body: String): SubscribeAlbums {
                        return BaseResponse.getResponseBodyStringToObject(
                                object : TypeToken<SubscribeAlbums>() {

                                }.type, body) as SubscribeAlbums
                    }
                })
    }

    /**
     * 获取我的已购专辑列表
     */
    fun getBoughtAlbums(callback: (XmlyAlbumList) -> Unit, error: (Int, String) -> Unit) {
        // This sends no query parameters of its own.
        CommonRequest.baseGetRequest("https://api.ximalaya.com/openapi-gateway-app/open_pay/get_bought_albums",
                hashMapOf(),
                object : XmlyDataCallback<XmlyAlbumList>() {
                    override fun onSuccess(data: XmlyAlbumList?) {
                        data?.let {
                            callback(it)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        error(code, message ?: "")
                    }
                },
                object : BaseRequest.IRequestCallBack<XmlyAlbumList> {
                    override fun success(body: String): XmlyAlbumList {
                        return BaseResponse.getResponseBodyStringToObject(
                                object : TypeToken<XmlyAlbumList>() {

                                }.type, body) as XmlyAlbumList
                    }
                })
    }


    /// 批量查询专辑是否已订阅
    fun isSubscribe(callback: (Map<String, Boolean>) -> Unit, error: (Int, String) -> Unit, vararg albumIds: Long) {
        // This joins the vararg ids with commas and then drops the last comma, so ids 5 and 9 give
        // "5,9".
        val sb = StringBuilder()
        for (id in albumIds) {
            sb.append(id).append(",")
        }
        // The length check skips the delete when no ids were passed, because the range would
        // otherwise start at -1.
        if (sb.length > 0) {
            sb.delete(sb.length - 1, sb.length)
        }
        CommonRequest.baseGetRequest("https://api.ximalaya.com/openapi-gateway-app/v2/subscribe/is_subscribed",
                hashMapOf("ids" to sb.toString()),
                object : XmlyDataCallback<Map<String, Boolean>>() {
                    // The result map is keyed by String, so callers must look up album ids in
                    // their string form.
                    override fun onSuccess(data: Map<String, Boolean>?) {
                        data?.let {
                            callback(it)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        error(code, message ?: "")
                    }
                },
                object : BaseRequest.IRequestCallBack<Map<String, Boolean>> {
                    override fun success(body: String): Map<String, Boolean> {
                        return BaseResponse.getResponseBodyStringToObject(
                                object : TypeToken<Map<String, Boolean>>() {

                                }.type, body) as Map<String, Boolean>
                    }
                })
    }


    fun getLocalTracks(params: MutableMap<String, String>, callback: (List<Track>) -> Unit, error: (Int, String) -> Unit) {
        // The caller's params are passed through unchanged. The response body is parsed as a plain
        // list of SDK Track objects.
        CommonRequest.baseGetRequest("https://api.ximalaya.com/openapi-gateway-app/tracks/local_listening",
                params,
                object : XmlyDataCallback<List<Track>>() {
                    override fun onSuccess(data: List<Track>?) {
                        data?.let {
                            callback(it)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        error(code, message ?: "")
                    }
                },
                object : BaseRequest.IRequestCallBack<List<Track>> {
                    override fun success(body: String): List<Track> {
                        return BaseResponse.getResponseBodyStringToObject(
                                object : TypeToken<List<Track>>() {

                                }.type, body) as List<Track>
                    }
                })
    }


    /**
     * 添加专辑浏览记录
     */
    fun addAlbumBrowseRecords(vararg albums: XmlyAlbum) {
        // Each record takes its own currentTimeMillis reading inside the loop, so records in one
        // batch can carry slightly different browsedAt values. No empty check is made, so zero
        // albums still posts a serialised empty list.
        val records = mutableListOf<AlbumBrowseRecord>()
        for (album in albums) {
            records.add(AlbumBrowseRecord().apply {
                albumId = album.id
                browsedAt = System.currentTimeMillis()
            })
        }
        // The records are serialised with JsonUtils into one form field. The body parser returns
        // Unit, so the server response is never read.
        CommonRequest.basePostRequest("https://api.ximalaya.com/openapi-collector-app/album_browse_records",
                hashMapOf("browse_records" to JsonUtils.toJson(records)),
                XmlyDataCallback<Unit>(), object : BaseRequest.IRequestCallBack<Unit>{
            override fun success(body: String){}
        })
    }

    /**
     * 批量提交音频浏览记录
     * @param records 浏览记录列表
     */
    fun addTrackBatchBrowseRecords(records: List<TrackPlayRecord>) {
        // An empty list returns before any request is made, unlike addAlbumBrowseRecords.
        if (records.isEmpty())
            return
        CommonRequest.basePostRequest("https://api.ximalaya.com/openapi-collector-app/track_batch_records",
                hashMapOf("track_records" to JsonUtils.toJson(records)),
                XmlyDataCallback<Unit>(), object : BaseRequest.IRequestCallBack<Unit>{
            // The response body is ignored. The request is sent and nothing reports back to the
            // caller.
            override fun success(body: String){

            }
        })
    }

    /// 上传收听历史
    fun addPlayHistory(history: XmlyPlayHistory) {
        var params = hashMapOf("content_type" to history.contentType.toString(),
                "break_second" to history.breakSecond.toString(),
                "play_begin_at" to history.playBeginAt.toString())
        // playEndAt is used only when it is positive and later than playBeginAt. Otherwise the end
        // time is playBeginAt plus 1000. For example, a begin of 5000 with an end of 0 sends
        // "6000".
        val endAt = if (history.playEndAt > 0 && history.playEndAt > history.playBeginAt)
            history.playEndAt.toString() else (history.playBeginAt + 1000).toString()
        params["play_end_at"] = endAt
        val dataId = XmlyPlayHistory.parseDataId(history.dataId)
        // contentType 1 sends album and track ids, and contentType 2 sends radio and schedule ids.
        // Any other value uploads only the timing and content_type fields.
        if (history.contentType == 1) {//专辑
            params["album_id"] = dataId.toString()
            params["track_id"] = history.trackId.toString()
        } else if (history.contentType == 2) {//电台
            params["radio_id"] = dataId.toString()
            // schedule_id comes from XmlyPlayManager.playingDataId at the moment of upload, not
            // from the history object. It therefore reflects whatever is playing when this runs.
            params["schedule_id"] = XmlyPlayManager.playingDataId.toString()
        }

        // Both callbacks are empty, so upload failures are silently discarded and the caller
        // cannot learn the result.
        CommonRequest.uploadHistory(params, object : XmlyDataCallback<PostResponse>() {
            override fun onSuccess(postResponse: PostResponse?) {

            }

            override fun onError(code: Int, msg: String?) {

            }
        })
    }
}
