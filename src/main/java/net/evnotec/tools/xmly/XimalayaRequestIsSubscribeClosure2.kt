/*
 * Parses the response body with a new Gson instance as a map from string keys to booleans and
 * returns it as the result of a fresh IsSubscribeCallback.
 */
package net.evnotec.tools.xmly

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest

object XimalayaRequestIsSubscribeClosure2 : BaseRequest.IRequestCallBack<IsSubscribeCallback> {
    override fun success(response: String): IsSubscribeCallback? {
        val items: Map<String, Boolean> =
            Gson().fromJson(response, object : TypeToken<Map<String, Boolean>>() {}.type)
        val callback = IsSubscribeCallback()
        callback.result = items
        return callback
    }
}
