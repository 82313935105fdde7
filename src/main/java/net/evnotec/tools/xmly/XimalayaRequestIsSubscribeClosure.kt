/*
 * Passes the map held by a non-null IsSubscribeCallback to callback, using an empty map when its
 * result is null; errors go to error.
 */
package net.evnotec.tools.xmly

class XimalayaRequestIsSubscribeClosure(private val callback: (Map<String, Boolean>) -> Unit, private val error: (Int, String?) -> Unit) : XmlyDataCallback<IsSubscribeCallback>() {
    override fun onSuccess(callback: IsSubscribeCallback?) {
        // The parameter named callback shadows the property, so this.callback is needed to reach
        // the lambda.
        callback?.let { this.callback(it.result ?: mapOf()) }
    }

    override fun onError(code: Int, msg: String?) {
        error(code, msg)
    }
}
