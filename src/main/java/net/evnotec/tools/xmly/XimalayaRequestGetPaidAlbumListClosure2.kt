/*
 * Hands a non-null XmlyAlbumList to callback and every error to error; a null success result calls
 * nothing.
 */
package net.evnotec.tools.xmly

import net.evnotec.tools.vo.xmly.XmlyAlbumList

class XimalayaRequestGetPaidAlbumListClosure2(private val callback: (XmlyAlbumList) -> Unit, private val error: (Int, String?) -> Unit) : XmlyDataCallback<XmlyAlbumList>() {
    override fun onSuccess(list: XmlyAlbumList?) {
        list?.let { callback(it) }
    }

    override fun onError(code: Int, msg: String?) {
        error(code, msg)
    }
}
