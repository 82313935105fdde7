/*
 * Holder of one page of albums; the counters map from snake_case keys, and albums stays null until
 * set.
 */
package net.evnotec.tools.vo.xmly

import com.google.gson.annotations.SerializedName

/**
 * 专辑分页列表
 */
class XmlyAlbumList {
    var albums: List<XmlyAlbum>? = null
    @SerializedName("total_page")
    var totalPage: Int = 0
    @SerializedName("total_count")
    var totalCount: Int = 0
    @SerializedName("current_page")
    var currentPage: Int = 0
}
