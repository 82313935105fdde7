/*
 * Holds a nullable album list inside an SDK response type.
 */
package net.evnotec.tools.xmly

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse

import net.evnotec.tools.vo.xmly.XmlyAlbum

data class GuessLikeAlbum(
    val list: List<XmlyAlbum>?
) : XimalayaResponse()
