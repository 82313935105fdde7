/*
 * Open no-op IDataCallBack: subclasses override onSuccess or onError as needed, and results they
 * don't override are ignored.
 */
package net.evnotec.tools.xmly

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

open class XmlyDataCallback<T> : IDataCallBack<T> {
    override fun onSuccess(map: T?) {

    }

    override fun onError(code: Int, msg: String?) {

    }
}
