/*
 * Turns an XmlyDataCallback into two lambdas: a non-null album list reaches callback, a null one
 * is silently dropped, and errors reach error.
 */
package net.evnotec.tools.xmly

import net.evnotec.tools.vo.xmly.XmlyAlbumList

class XimalayaRequestGetBoughtAlbumsClosure(private val callback: (XmlyAlbumList) -> Unit, private val error: (Int, String?) -> Unit) : XmlyDataCallback<XmlyAlbumList>() {
    override fun onSuccess(list: XmlyAlbumList?) {
        list?.let { callback(list) }
    }

    override fun onError(code: Int, msg: String?) {
        error(code, msg)
    }
}
