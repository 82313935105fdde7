/*
 * Gson response model carrying the user's subscribed albums.
 */
package net.evnotec.tools.xmly

import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse
import net.evnotec.tools.vo.xmly.XmlyAlbum

/**
 * 喜马拉雅订阅的专辑
 */
class SubscribeAlbums : XimalayaResponse() {
    /**
     * Stays null when the JSON lacks this field.
     */
    @SerializedName("subscribe_albums")
    val subscribeAlbums: List<XmlyAlbum>? = null
}
